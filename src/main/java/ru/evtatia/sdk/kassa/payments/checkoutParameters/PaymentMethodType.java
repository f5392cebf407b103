package ru.evtatia.sdk.kassa.payments.checkoutParameters;

/**
 * Ways to pay that a checkout may offer.
 */
public enum PaymentMethodType {
    /**
     * Java serialization stores enum constants by name, so renaming one changes serialized values.
     */
    YOO_MONEY,
    BANK_CARD,
    SBERBANK,
    GOOGLE_PAY
}
