package ru.evtatia.sdk.kassa.payments;

import java.io.Serializable;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;

/**
 * What a finished tokenization hands back: the one-time payment token the shop's server pays with,
 * and the kind of payment method it was made for.
 */
public final class TokenizationResult implements Serializable {
    /**
     * Serializable so it can ride in the result intent; every field type must stay Serializable
     * too, as String and an enum are.
     */
    private final String paymentToken;
    private final PaymentMethodType paymentMethodType;

    public TokenizationResult(String paymentToken, PaymentMethodType paymentMethodType) {
        this.paymentToken = paymentToken;
        this.paymentMethodType = paymentMethodType;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }
}
