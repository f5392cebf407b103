/*
 * Dagger factory that turns the PaymentSource from its provider into a payment processor via the
 * static PaymentModule.paymentProcessor.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.payment.PaymentSource;

public final class PaymentProcessorProvider implements Factory {
    public static PaymentProcessorProvider create(PaymentModule module,
                                                  Provider paymentSourceProvider) {
        return new PaymentProcessorProvider(module, paymentSourceProvider);
    }

    public final PaymentModule module;
    public final Provider paymentSourceProvider;

    public PaymentProcessorProvider(PaymentModule module,
                                    Provider paymentSourceProvider) {
        this.module = module;
        this.paymentSourceProvider = paymentSourceProvider;
    }

    @Override
    public final Object get() {
        // The PaymentSource is fetched on every get call. A value that is not a PaymentSource
        // throws ClassCastException, and a null processor makes checkNotNullFromProvides throw
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(PaymentModule.paymentProcessor(
                (PaymentSource) paymentSourceProvider.get()));
    }
}
