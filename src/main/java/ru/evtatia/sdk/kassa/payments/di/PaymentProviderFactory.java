/*
 * On every get call it runs PaymentModule.providePaymentProvider, which takes no arguments, and
 * returns its result after checkNotNullFromProvides rejects null. The module is the only state
 * held.
 */
package ru.evtatia.sdk.kassa.payments.di;

public final class PaymentProviderFactory implements dagger.internal.Factory {
    public final PaymentModule module;

    public PaymentProviderFactory(PaymentModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePaymentProvider());
    }

    public static PaymentProviderFactory create(PaymentModule module) {
        return new PaymentProviderFactory(module);
    }
}
