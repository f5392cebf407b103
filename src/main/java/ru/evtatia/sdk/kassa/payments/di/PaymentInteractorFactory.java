package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.payment.PaymentProvider;

/**
 * Builds the payment interactor on top of the payment provider supplied by
 * paymentProviderProvider.
 */
public final class PaymentInteractorFactory implements oc.c_2 {
    public final PaymentModule module;
    public final pc.a_2 paymentProviderProvider;

    public PaymentInteractorFactory(PaymentModule module, pc.a_2 paymentProviderProvider) {
        this.module = module;
        this.paymentProviderProvider = paymentProviderProvider;
    }

    @Override
    public final Object get() {
        // The payment provider is resolved again on every get; whether it is shared depends on how
        // that provider is scoped.
        return oc.f_2.d(module.providePaymentInteractor((PaymentProvider) paymentProviderProvider.get()));
    }

    public static PaymentInteractorFactory create(PaymentModule module, pc.a_2 paymentProviderProvider) {
        return new PaymentInteractorFactory(module, paymentProviderProvider);
    }
}
