/*
 * Feeds EventStorage.provideMetrics with an IReporter, TestParameters and a Context taken from
 * three sources, then null-checks the returned object through checkNotNullFromProvides. The
 * constructor and create only store the module and the sources, and each get call repeats the
 * whole lookup.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import com.yandex.metrica.IReporter;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public final class MetricsFactory implements dagger.internal.Factory {
    public final EventStorage module;
    public final javax.inject.Provider reporterProvider;
    public final javax.inject.Provider parametersFactory;
    public final javax.inject.Provider contextProvider;

    /**
     * The parameters source is typed as dagger.internal.Factory here, unlike the other javax.inject.Provider providers, and create
     * keeps the same signature.
     */
    public MetricsFactory(EventStorage module, javax.inject.Provider reporterProvider, dagger.internal.Factory parametersFactory, javax.inject.Provider contextProvider) {
        this.module = module;
        this.reporterProvider = reporterProvider;
        this.parametersFactory = parametersFactory;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The sources are read in the order reporter, parameters, context, which differs from the
        // context, reporter, parameters order that provideMetrics takes. Keep the local variables
        // so the order of provider side effects stays the same.
        IReporter reporter = (IReporter) reporterProvider.get();
        TestParameters parameters = (TestParameters) parametersFactory.get();
        Context context = (Context) contextProvider.get();
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMetrics(context, reporter, parameters));
    }

    public static MetricsFactory create(EventStorage module, javax.inject.Provider reporterProvider, dagger.internal.Factory parametersFactory, javax.inject.Provider contextProvider) {
        return new MetricsFactory(module, reporterProvider, parametersFactory, contextProvider);
    }
}
