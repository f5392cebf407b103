/*
 * Dagger factory that combines an UnbindCardSource and a PaymentSourceRef through the static
 * PaymentModule.unbindCard and returns the non-null result.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.payment.PaymentSourceRef;
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardSource;

public final class UnbindCardProvider implements Factory {
    public final PaymentModule module;

    public final Provider unbindCardSourceProvider;

    public final Provider paymentSourceProvider;

    public UnbindCardProvider(PaymentModule module,
                              Provider unbindCardSourceProvider,
                              Provider paymentSourceProvider) {
        this.module = module;
        this.unbindCardSourceProvider = unbindCardSourceProvider;
        this.paymentSourceProvider = paymentSourceProvider;
    }

    @Override
    public final Object get() {
        // Both providers are queried on each get call, unbind source first. Their values must be
        // an UnbindCardSource and a PaymentSourceRef, or the casts throw ClassCastException.
        return Preconditions.checkNotNullFromProvides(PaymentModule.unbindCard(
                (UnbindCardSource) unbindCardSourceProvider.get(), (PaymentSourceRef) paymentSourceProvider.get()));
    }

    /**
     * Same argument order as the constructor: the unbind source provider, then the payment source
     * provider.
     */
    public static UnbindCardProvider create(PaymentModule module, Provider unbindCardSourceProvider, Provider paymentSourceProvider) {
        return new UnbindCardProvider(module, unbindCardSourceProvider, paymentSourceProvider);
    }
}
