/*
 * Dagger factory for ApiEndpoints: get takes the ConfigSource from its provider and hands it to
 * provideApiEndpoints, which calls the static HttpModule.endpoints and insists on a non-null
 * result.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.http.ApiEndpoints;

public final class HttpEndpointsProvider implements Factory {
    public final HttpModule module;

    public final Provider configSourceProvider;

    public HttpEndpointsProvider(final HttpModule module,
                                  Provider configSourceProvider) {
        this.module = module;
        this.configSourceProvider = configSourceProvider;
    }

    @Override
    public final Object get() {
        // The ConfigSource is fetched from the provider on each get call, so whether it is shared
        // or new depends on how that provider was built.
        return provideApiEndpoints(module, (ConfigSource) configSourceProvider.get());
    }

    /**
     * Throws NullPointerException through checkNotNullFromProvides if HttpModule.endpoints returns
     * null.
     */
    public static ApiEndpoints provideApiEndpoints(HttpModule instance, ConfigSource configSource) {
        return Preconditions.checkNotNullFromProvides(HttpModule.endpoints(configSource));
    }

    public static HttpEndpointsProvider create(final HttpModule module, final Provider configSourceProvider) {
        return new HttpEndpointsProvider(module, configSourceProvider);
    }
}
