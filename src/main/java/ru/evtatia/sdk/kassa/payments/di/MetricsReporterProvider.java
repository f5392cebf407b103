package ru.evtatia.sdk.kassa.payments.di;

import com.yandex.metrica.IReporter;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Wraps an IReporter as an error reporter.
 */
public final class MetricsReporterProvider implements InstanceFactory {
    public final EventStorage module;

    public final InstanceProvider reporterProvider;

    public MetricsReporterProvider(EventStorage module, InstanceProvider reporterProvider) {
        this.module = module;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public final Object get() {
        // The reporter provider must yield an IReporter, or the cast fails.
        return ProvisionChecks.checkProvided(EventStorage.errorReporter((IReporter) reporterProvider.get()));
    }

    public static MetricsReporterProvider create(EventStorage module, InstanceProvider reporterProvider) {
        return new MetricsReporterProvider(module, reporterProvider);
    }
}
