package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import com.yandex.metrica.IReporter;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

/**
 * Supplies the metrics reporter wrapper around an IReporter, configured by the test parameters.
 */
public final class MetricsProvider implements InstanceFactory {
    public final EventStorage module;
    public final InstanceProvider testParametersProvider;
    public final InstanceProvider contextProvider;
    public final InstanceProvider metricsReporterProvider;

    public MetricsProvider(EventStorage module,
                           InstanceProvider testParametersProvider,
                           InstanceProvider contextProvider,
                           InstanceProvider metricsReporterProvider) {
        this.module = module;
        this.testParametersProvider = testParametersProvider;
        this.contextProvider = contextProvider;
        this.metricsReporterProvider = metricsReporterProvider;
    }

    @Override
    public final Object get() {
        // The dependencies are pulled into locals first, so they are resolved in the order test
        // parameters, context, reporter. EventStorage.metrics receives them in a different order:
        // context, reporter, test parameters.
        TestParameters testParameters = (TestParameters) testParametersProvider.get();
        Context context = (Context) contextProvider.get();
        IReporter reporter = (IReporter) metricsReporterProvider.get();
        return ProvisionChecks.checkProvided(
                EventStorage.metrics(
                        context,
                        reporter,
                        testParameters));
    }

    public static MetricsProvider create(EventStorage module,
                                         InstanceProvider testParametersProvider,
                                         InstanceProvider contextProvider,
                                         InstanceProvider metricsReporterProvider) {
        return new MetricsProvider(module, testParametersProvider, contextProvider,
                metricsReporterProvider);
    }
}
