package ru.evtatia.sdk.kassa.payments.di;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.payment.PaymentSourceRef;
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardSource;

/**
 * Supplies the unbind-card use case, built from an unbind source and a payment source reference.
 */
public final class UnbindCardProvider implements InstanceFactory {
    public final PaymentModule module;

    public final InstanceProvider unbindCardSourceProvider;

    public final InstanceProvider paymentSourceProvider;

    public UnbindCardProvider(PaymentModule module,
                              InstanceProvider unbindCardSourceProvider,
                              InstanceProvider paymentSourceProvider) {
        this.module = module;
        this.unbindCardSourceProvider = unbindCardSourceProvider;
        this.paymentSourceProvider = paymentSourceProvider;
    }

    @Override
    public final Object get() {
        // The first provider must yield an UnbindCardSource and the second a PaymentSourceRef.
        // Swapping the provider order at construction breaks these casts.
        return ProvisionChecks.checkProvided(PaymentModule.unbindCard(
                (UnbindCardSource) unbindCardSourceProvider.get(), (PaymentSourceRef) paymentSourceProvider.get()));
    }

    public static UnbindCardProvider create(PaymentModule module, InstanceProvider unbindCardSourceProvider, InstanceProvider paymentSourceProvider) {
        return new UnbindCardProvider(module, unbindCardSourceProvider, paymentSourceProvider);
    }
}
