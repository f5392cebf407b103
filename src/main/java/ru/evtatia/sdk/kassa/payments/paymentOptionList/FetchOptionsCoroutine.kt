/*
 * Loads payment options for the parameters' amount and the presenter's paymentMethodId.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal suspend fun OptionListPresenter.fetchOptions() =
    paymentOptionListUseCase.loadPaymentOptions(
        paymentParameters.amount, paymentMethodId
    )
