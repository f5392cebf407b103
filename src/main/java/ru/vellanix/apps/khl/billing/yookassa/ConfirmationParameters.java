/*
 * Immutable input for ConfirmationResultContract: confirmation URL and payment method type, read
 * through Lombok getters.
 */
package ru.vellanix.apps.khl.billing.yookassa;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;

@lombok.Value
public class ConfirmationParameters {
    String confirmationUrl;
    PaymentMethodType paymentMethodType;
}
