/*
 * Turns a PaymentOption into the result of its createPaymentOption extension, supplying the
 * context, the token given at construction, a return URL and the app scheme read from string
 * resources.
 */
package ru.evtatia.sdk.kassa.payments.di

import android.content.Context
import ru.evtatia.sdk.kassa.payments.R
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.extensions.createPaymentOption
import ru.evtatia.sdk.kassa.payments.model.OptionMapper
import ru.evtatia.sdk.kassa.payments.model.PaymentOption

internal class PaymentOptionMapper(
    private val context: Context,
    private val paymentParameters: PaymentParameters,
    private val token: String
) : OptionMapper {

    override fun invoke(option: PaymentOption): Any = option.createPaymentOption(
        context = context,
        returnUrl = paymentParameters.customReturnUrl ?: "checkoutsdk://success",
        paymentAppScheme = context.resources.getString(R.string.ym_app_scheme),
        token = token
    )
}
