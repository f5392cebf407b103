package ru.evtatia.sdk.kassa.payments.http;

/**
 * Base URLs of the payments, wallet-auth and payment-authorization APIs.
 */
public interface ApiEndpoints {

    /**
     * Base URLs; Config's DEFAULT points auth and payment authorization at the same path.
     */
    String paymentAuthorizationEndpoint();

    String apiEndpoint();

    String authEndpoint();
}
