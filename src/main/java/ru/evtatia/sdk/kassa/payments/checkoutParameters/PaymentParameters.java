/*
 * Immutable, Serializable bundle of checkout inputs, each field assigned once from the constructor
 * argument of the same name; being Serializable lets CheckoutActivity carry it as an intent extra,
 * which only works if the stored values are serializable too.
 */
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

import java.io.Serializable;
import java.util.Set;

/**
 * What is paid for and how: the amount, the texts of the checkout screen, the shop's keys, the
 * allowed payment methods and the optional settings (null when not given).
 */
public final class PaymentParameters implements Serializable {
    /**
     * CheckoutActivity reads its value and currency for the options query, the token body and the
     * amount line, so it must not be null.
     */
    private final Amount amount;
    private final String title;
    private final String subtitle;
    /**
     * Sent as the basic-auth user name with an empty password on both server calls.
     */
    private final String clientApplicationKey;
    private final String shopId;
    /**
     * ON pre-checks and hides the save box, USER_SELECTS shows it unchecked, and OFF or null leave
     * it unchecked and hidden.
     */
    private final SavePaymentMethod savePaymentMethod;
    private final Set<PaymentMethodType> paymentMethodTypes;
    private final String gatewayId;
    /**
     * Null makes tokenize fall back to DEFAULT_RETURN_URL.
     */
    private final String customReturnUrl;
    private final String userPhoneNumber;
    private final GooglePayParameters googlePayParameters;
    private final String authCenterClientId;
    /**
     * Null omits merchant_customer_id from the token request.
     */
    private final String customerId;

    public PaymentParameters(
            Amount amount,
            String title,
            String subtitle,
            String clientApplicationKey,
            String shopId,
            SavePaymentMethod savePaymentMethod,
            Set<PaymentMethodType> paymentMethodTypes,
            String gatewayId,
            String customReturnUrl,
            String userPhoneNumber,
            GooglePayParameters googlePayParameters,
            String authCenterClientId,
            String customerId) {
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
        this.clientApplicationKey = clientApplicationKey;
        this.shopId = shopId;
        this.savePaymentMethod = savePaymentMethod;
        this.paymentMethodTypes = paymentMethodTypes;
        this.gatewayId = gatewayId;
        this.customReturnUrl = customReturnUrl;
        this.userPhoneNumber = userPhoneNumber;
        this.googlePayParameters = googlePayParameters;
        this.authCenterClientId = authCenterClientId;
        this.customerId = customerId;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getClientApplicationKey() {
        return clientApplicationKey;
    }

    public SavePaymentMethod getSavePaymentMethod() {
        return savePaymentMethod;
    }

    public String getCustomReturnUrl() {
        return customReturnUrl;
    }

    public String getCustomerId() {
        return customerId;
    }
}
