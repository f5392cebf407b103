/*
 * Sends OptionListEffect.Reset to showEffect and returns nothing.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal suspend fun OptionListPresenter.resetState() {
    showEffect.invoke(OptionListEffect.Reset)
}
