/*
 * Dagger factory that assembles the option-list loading object from six dependencies: Context,
 * PaymentParameters, TestParameters, an ErrorReporter, a ConfigSource and an ApiClient. It passes
 * them to the static LoadOptionListModule.loadOptionList. The constructor and create take the same
 * arguments in the same order and only store them, so no dependency is resolved until get runs.
 * Each get call queries all six providers again and checks again that the module returns non-null.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.api.ApiClient;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter;

public final class LoadOptionListProvider implements Factory {
    public final LoadOptionListModule module;

    public final Provider contextProvider;

    public final Provider paymentParametersProvider;

    public final Provider testParametersProvider;

    /**
     * Supplies the value that get casts to ErrorReporter.
     */
    public final Provider metricsProvider;

    public final Provider configProvider;

    public final Provider apiClientProvider;

    public LoadOptionListProvider(LoadOptionListModule module,
                                  Provider contextProvider,
                                  Provider paymentParametersProvider,
                                  Provider testParametersProvider,
                                  Provider metricsProvider,
                                  Provider configProvider,
                                  ApiClientProvider apiClient) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.testParametersProvider = testParametersProvider;
        this.metricsProvider = metricsProvider;
        this.configProvider = configProvider;
        // The apiClient parameter is typed ApiClientProvider, while the field is widened to
        // Provider.
        this.apiClientProvider = apiClient;
    }

    @Override
    public final Object get() {
        // Arguments are evaluated left to right, so the providers are queried in the order
        // context, payment parameters, test parameters, metrics, config, API client. A provider
        // yielding the wrong type throws ClassCastException at its cast before loadOptionList is
        // called, and a null result throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(
            LoadOptionListModule.loadOptionList((Context) contextProvider.get(),
            (PaymentParameters) paymentParametersProvider.get(),
            (TestParameters) testParametersProvider.get(),
            (ErrorReporter) metricsProvider.get(),
            (ConfigSource) configProvider.get(),
            (ApiClient) apiClientProvider.get()));
    }

    /**
     * Static factory mirroring the constructor, with apiClient again required to be an
     * ApiClientProvider.
     */
    public static LoadOptionListProvider create(LoadOptionListModule module, Provider contextProvider, Provider paymentParametersProvider, Provider testParametersProvider, Provider metricsProvider, Provider configProvider, ApiClientProvider apiClient) {
        return new LoadOptionListProvider(module, contextProvider, paymentParametersProvider,
                testParametersProvider, metricsProvider, configProvider, apiClient);
    }
}
