package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.api.PaymentApi;

/**
 * Builds the payment info loader from the payment API and test parameters.
 */
public final class LoadPaymentInfoFactory implements oc.c_2 {
    public final EventFilter module;
    public final pc.a_2 apiProvider;
    public final pc.a_2 parametersProvider;

    public LoadPaymentInfoFactory(EventFilter module, pc.a_2 apiProvider, pc.a_2 parametersProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public final Object get() {
        // The API is cast before the parameters; both providers are read each time get runs.
        return oc.f_2.d(module.provideLoadPaymentInfo((PaymentApi) apiProvider.get(), (TestParameters) parametersProvider.get()));
    }

    public static LoadPaymentInfoFactory create(EventFilter module, pc.a_2 apiProvider, pc.a_2 parametersProvider) {
        return new LoadPaymentInfoFactory(module, apiProvider, parametersProvider);
    }
}
