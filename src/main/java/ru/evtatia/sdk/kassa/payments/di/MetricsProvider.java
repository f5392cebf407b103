/*
 * Dagger factory that builds the metrics object from TestParameters, a Context and a metrica
 * IReporter by calling the static EventStorage.metrics. The three providers are resolved inside
 * get, once per call, and a null result is rejected with NullPointerException.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import com.yandex.metrica.IReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public final class MetricsProvider implements Factory {
    public final EventStorage module;
    public final Provider testParametersProvider;
    public final Provider contextProvider;
    public final Provider metricsReporterProvider;

    public MetricsProvider(EventStorage module,
                           Provider testParametersProvider,
                           Provider contextProvider,
                           Provider metricsReporterProvider) {
        this.module = module;
        this.testParametersProvider = testParametersProvider;
        this.contextProvider = contextProvider;
        this.metricsReporterProvider = metricsReporterProvider;
    }

    @Override
    public final Object get() {
        // Dependencies are fetched into locals first, so the providers are queried in the order
        // test parameters, context, reporter. That differs from the argument order of
        // EventStorage.metrics, which is context, reporter, test parameters.
        TestParameters testParameters = (TestParameters) testParametersProvider.get();
        Context context = (Context) contextProvider.get();
        IReporter reporter = (IReporter) metricsReporterProvider.get();
        return Preconditions.checkNotNullFromProvides(
                EventStorage.metrics(
                        context,
                        reporter,
                        testParameters));
    }

    /**
     * Takes the providers in constructor order, with test parameters before context, so callers
     * must not match it to the argument order of EventStorage.metrics.
     */
    public static MetricsProvider create(EventStorage module,
                                         Provider testParametersProvider,
                                         Provider contextProvider,
                                         Provider metricsReporterProvider) {
        return new MetricsProvider(module, testParametersProvider, contextProvider,
                metricsReporterProvider);
    }
}
