/*
 * Serves the three endpoint addresses required by ApiEndpoints by reading them from the
 * configuration behind a ConfigSource. No value is cached, so every getter calls getConfig again
 * when invoked.
 */
package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.http.ApiEndpoints;

public final class ApiEndpointProvider implements ApiEndpoints {
    /**
     * Set once in the constructor and read by every getter.
     */
    public final ConfigSource config;

    public ApiEndpointProvider(ConfigSource config) {
        this.config = config;
    }

    @Override
    public final String paymentAuthorizationEndpoint() {
        return config.getConfig().getEvtaTiaPaymentAuthorizationApiEndpoint();
    }

    @Override
    public final String apiEndpoint() {
        return config.getConfig().getEvtaTiaApiEndpoint();
    }

    @Override
    public final String authEndpoint() {
        return config.getConfig().getEvtaTiaAuthApiEndpoint();
    }
}
