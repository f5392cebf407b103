package ru.evtatia.sdk.kassa.payments.checkoutParameters;

/**
 * Whether the payment method is saved for recurring payments: always, never, or as the user picks.
 */
public enum SavePaymentMethod {
    /**
     * Serialized by constant name inside PaymentParameters, so renames break older serialized
     * data.
     */
    ON,
    OFF,
    USER_SELECTS
}
