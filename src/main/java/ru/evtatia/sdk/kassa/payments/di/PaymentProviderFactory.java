package ru.evtatia.sdk.kassa.payments.di;

/**
 * Has no inputs; each get asks the payment module for a new payment provider.
 */
public final class PaymentProviderFactory implements oc.c_2 {
    public final PaymentModule module;

    public PaymentProviderFactory(PaymentModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return oc.f_2.d(module.providePaymentProvider());
    }

    public static PaymentProviderFactory create(PaymentModule module) {
        return new PaymentProviderFactory(module);
    }
}
