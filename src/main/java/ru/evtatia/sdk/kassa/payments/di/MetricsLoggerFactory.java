package ru.evtatia.sdk.kassa.payments.di;

import com.yandex.metrica.IReporter;

/**
 * Builds the metrics logger over the reporter supplied by reporterProvider, resolved on each get
 * call.
 */
public final class MetricsLoggerFactory implements oc.c_2 {
    public final EventStorage module;
    public final pc.a_2 reporterProvider;

    public MetricsLoggerFactory(EventStorage module, pc.a_2 reporterProvider) {
        this.module = module;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public final Object get() {
        return oc.f_2.d(module.provideMetricsLogger((IReporter) reporterProvider.get()));
    }

    public static MetricsLoggerFactory create(EventStorage module, pc.a_2 reporterProvider) {
        return new MetricsLoggerFactory(module, reporterProvider);
    }
}
