/*
 * On every get call it takes an IReporter from reporterProvider, hands it to
 * EventStorage.provideMetricsLogger and returns the result. checkNotNullFromProvides throws
 * NullPointerException if the module returns null, and create is a static shortcut for the
 * constructor.
 */
package ru.evtatia.sdk.kassa.payments.di;

import com.yandex.metrica.IReporter;

public final class MetricsLoggerFactory implements dagger.internal.Factory {
    public final EventStorage module;
    public final javax.inject.Provider reporterProvider;

    public MetricsLoggerFactory(EventStorage module, javax.inject.Provider reporterProvider) {
        this.module = module;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public final Object get() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMetricsLogger((IReporter) reporterProvider.get()));
    }

    public static MetricsLoggerFactory create(EventStorage module, javax.inject.Provider reporterProvider) {
        return new MetricsLoggerFactory(module, reporterProvider);
    }
}
