/*
 * Converts the SDK's payment models into the network request models used for tokenization, and
 * converts the tokens response back into SDK payment token data. Confirmation options become
 * confirmation requests, payment method options become method data requests, and checkout amounts
 * become network amounts. Each function is a standalone extension with no shared state, and each
 * `when` branches on the receiver's subtype.
 */
package ru.evtatia.sdk.kassa.payments.model.mapper

import ru.evtatia.sdk.kassa.payments.api.model.packageoptions.Amount
import ru.evtatia.sdk.kassa.payments.api.model.packageoptions.ConfirmationType
import ru.evtatia.sdk.kassa.payments.api.model.packageoptions.InstrumentType
import ru.evtatia.sdk.kassa.payments.api.model.packageoptions.PaymentMethodTypeNetwork
import ru.evtatia.sdk.kassa.payments.api.model.tokens.CardRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.ConfirmationAttrsExternalRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.ConfirmationAttrsMobileApplicationRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.ConfirmationAttrsRedirectRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.ConfirmationRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.PaymentMethodDataBankCardRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.PaymentMethodDataGooglePayRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.PaymentMethodDataRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.PaymentMethodDataSberbankRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.PaymentMethodDataEvtaTiaLinkedBankCardRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.PaymentMethodDataEvtaTiaWalletRequest
import ru.evtatia.sdk.kassa.payments.api.model.tokens.TokensResponse
import ru.evtatia.sdk.kassa.payments.model.BankCardPaymentMethod
import ru.evtatia.sdk.kassa.payments.model.ConfirmationOption
import ru.evtatia.sdk.kassa.payments.model.ExternalConfirmation
import ru.evtatia.sdk.kassa.payments.model.GooglePayPaymentMethod
import ru.evtatia.sdk.kassa.payments.model.LinkedBankCardPaymentMethod
import ru.evtatia.sdk.kassa.payments.model.LinkedCard
import ru.evtatia.sdk.kassa.payments.model.MobileApplicationConfirmation
import ru.evtatia.sdk.kassa.payments.model.PaymentMethodOption
import ru.evtatia.sdk.kassa.payments.model.PaymentOption
import ru.evtatia.sdk.kassa.payments.model.PaymentTokenData
import ru.evtatia.sdk.kassa.payments.model.ProfilingData
import ru.evtatia.sdk.kassa.payments.model.RedirectConfirmation
import ru.evtatia.sdk.kassa.payments.model.SberbankPaymentMethod
import ru.evtatia.sdk.kassa.payments.model.SberbankPhonePaymentMethod
import ru.evtatia.sdk.kassa.payments.model.EvtaTiaWalletPaymentMethod

/**
 * Each confirmation subtype maps to a request with its matching ConfirmationType. Redirect and
 * mobile application requests also carry the option's returnUrl, while an external request carries
 * only the type. This `when` has no else branch, so any new ConfirmationOption subtype needs its
 * own branch here.
 */
fun ConfirmationOption.toConfirmationRequest(): ConfirmationRequest =
    when (this) {
        is ExternalConfirmation -> ConfirmationAttrsExternalRequest(
            confirmationType = ConfirmationType.EXTERNAL
        )
        is RedirectConfirmation ->
            ConfirmationAttrsRedirectRequest(
                confirmationType = ConfirmationType.REDIRECT,
                returnUrl = returnUrl
            )
        is MobileApplicationConfirmation ->
            ConfirmationAttrsMobileApplicationRequest(
                confirmationType = ConfirmationType.MOBILE_APPLICATION,
                returnUrl = returnUrl
            )
    }

/**
 * Only the linked bank card branch reads paymentOption. It casts paymentOption to LinkedCard to
 * get cardId, so the caller must pass a LinkedCard in that case or the cast throws. For a bank
 * card, the entered csc goes into the cvv field and csc stays null. The wallet and linked card
 * branches both send YOO_MONEY and differ only in instrumentType. A Sberbank phone keeps only its
 * digits, so "+7 (900) 123-45-67" becomes "79001234567". Plain Sberbank sends a null phone.
 */
fun PaymentMethodOption.toPaymentMethodDataRequest(
    paymentOption: PaymentOption
): PaymentMethodDataRequest = when (this) {
    is BankCardPaymentMethod ->
        PaymentMethodDataBankCardRequest(
            type = PaymentMethodTypeNetwork.BANK_CARD,
            card = CardRequest(
                pan = cardNumber,
                expiryYear = expiryYear,
                expiryMonth = expiryMonth,
                cvv = csc,
                csc = null
            )
        )
    is EvtaTiaWalletPaymentMethod ->
        PaymentMethodDataEvtaTiaWalletRequest(
            type = PaymentMethodTypeNetwork.YOO_MONEY,
            instrumentType = InstrumentType.WALLET
        )
    is LinkedBankCardPaymentMethod ->
        PaymentMethodDataEvtaTiaLinkedBankCardRequest(
            cardId = (paymentOption as LinkedCard).cardId,
            type = PaymentMethodTypeNetwork.YOO_MONEY,
            instrumentType = InstrumentType.LINKED_BANK_CARD,
            csc = csc
        )
    is SberbankPaymentMethod ->
        PaymentMethodDataSberbankRequest(
            type = PaymentMethodTypeNetwork.SBERBANK,
            phone = null
        )
    is SberbankPhonePaymentMethod ->
        PaymentMethodDataSberbankRequest(
            type = PaymentMethodTypeNetwork.SBERBANK,
            phone = phone.filter { it.isDigit() }
        )
    is GooglePayPaymentMethod ->
        PaymentMethodDataGooglePayRequest(
            type = PaymentMethodTypeNetwork.GOOGLE_PAY,
            paymentMethodToken = paymentToken
        )
}

/**
 * Only paymentToken and publicCardId are carried over. If the response has no profilingData, a
 * ProfilingData is still built, with a null publicCardId.
 */
fun TokensResponse.toPaymentTokenData(): PaymentTokenData {
    return PaymentTokenData(
        paymentToken = paymentToken,
        profilingData = ProfilingData(
            publicCardId = profilingData?.publicCardId,
        )
    )
}

/**
 * The receiver is fully qualified because its simple name clashes with the imported network
 * Amount. The value is sent as its string form, and currency is passed through unchanged.
 */
fun ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount.toAmount(): Amount =
    Amount(
        value = value.toString(),
        currency = currency
    )
