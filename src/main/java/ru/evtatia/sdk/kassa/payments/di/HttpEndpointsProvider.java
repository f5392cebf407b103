package ru.evtatia.sdk.kassa.payments.di;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.http.ApiEndpoints;

/**
 * Supplies ApiEndpoints built from a ConfigSource.
 */
public final class HttpEndpointsProvider implements InstanceFactory {
    public final HttpModule module;

    public final InstanceProvider configSourceProvider;

    public HttpEndpointsProvider(final HttpModule module,
                                  InstanceProvider configSourceProvider) {
        this.module = module;
        this.configSourceProvider = configSourceProvider;
    }

    @Override
    public final Object get() {
        // Delegates to provideApiEndpoints so that callers holding a module and config can get the
        // same result without a provider.
        return provideApiEndpoints(module, (ConfigSource) configSourceProvider.get());
    }

    /**
     * The instance argument is ignored by the static HttpModule.endpoints call. The cast assumes
     * checkProvided returns the value it was given.
     */
    public static ApiEndpoints provideApiEndpoints(HttpModule instance, ConfigSource configSource) {
        return (ApiEndpoints) ProvisionChecks.checkProvided(HttpModule.endpoints(configSource));
    }

    public static HttpEndpointsProvider create(final HttpModule module, final InstanceProvider configSourceProvider) {
        return new HttpEndpointsProvider(module, configSourceProvider);
    }
}
