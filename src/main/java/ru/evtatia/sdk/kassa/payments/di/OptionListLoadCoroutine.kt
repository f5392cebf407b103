/*
 * Suspends to run the option list loader and returns whatever it produces.
 */
package ru.evtatia.sdk.kassa.payments.di

import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListLoader

internal suspend fun optionListLoadCoroutine(optionListLoader: OptionListLoader): Any? {
    return optionListLoader.load()
}
