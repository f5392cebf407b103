/*
 * Dagger factory that wraps the metrica IReporter from its provider into an error reporter through
 * the static EventStorage.errorReporter, checking on each get call that the result is non-null.
 */
package ru.evtatia.sdk.kassa.payments.di;

import com.yandex.metrica.IReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MetricsReporterProvider implements Factory {
    public final EventStorage module;

    public final Provider reporterProvider;

    public MetricsReporterProvider(EventStorage module, Provider reporterProvider) {
        this.module = module;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public final Object get() {
        // A provider value that is not an IReporter throws ClassCastException at the cast.
        return Preconditions.checkNotNullFromProvides(EventStorage.errorReporter((IReporter) reporterProvider.get()));
    }

    public static MetricsReporterProvider create(EventStorage module, Provider reporterProvider) {
        return new MetricsReporterProvider(module, reporterProvider);
    }
}
