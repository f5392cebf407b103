package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import com.yandex.metrica.IReporter;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

/**
 * Builds the metrics object from a reporter, test parameters and a context, each resolved on every
 * get call.
 */
public final class MetricsFactory implements oc.c_2 {
    public final EventStorage module;
    public final pc.a_2 reporterProvider;
    public final pc.a_2 parametersFactory;
    public final pc.a_2 contextProvider;

    /**
     * The parameters source is typed as oc.c_2 here, unlike the other pc.a_2 providers, and create
     * keeps the same signature.
     */
    public MetricsFactory(EventStorage module, pc.a_2 reporterProvider, oc.c_2 parametersFactory, pc.a_2 contextProvider) {
        this.module = module;
        this.reporterProvider = reporterProvider;
        this.parametersFactory = parametersFactory;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The providers are read in reporter, parameters, context order, although provideMetrics
        // takes context first; any side effects of get follow this order.
        IReporter reporter = (IReporter) reporterProvider.get();
        TestParameters parameters = (TestParameters) parametersFactory.get();
        Context context = (Context) contextProvider.get();
        return oc.f_2.d(module.provideMetrics(context, reporter, parameters));
    }

    public static MetricsFactory create(EventStorage module, pc.a_2 reporterProvider, oc.c_2 parametersFactory, pc.a_2 contextProvider) {
        return new MetricsFactory(module, reporterProvider, parametersFactory, contextProvider);
    }
}
