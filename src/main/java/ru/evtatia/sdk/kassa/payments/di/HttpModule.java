package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.http.ApiEndpoints;

/**
 * Provides the API endpoints, read from the config each time they are asked for.
 */
public final class HttpModule {

    /**
     * Static, and each call builds a fresh provider over the same config source.
     */
    public static ApiEndpoints endpoints(ConfigSource configSource) {
        return new ApiEndpointProvider(configSource);
    }
}
