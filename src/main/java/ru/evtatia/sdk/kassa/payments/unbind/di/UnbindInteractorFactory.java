/*
 * Supplies an UnbindInteractor from two repositories. Each get() resolves the unbind-card
 * repository provider, then the payment repository provider, and hands both to
 * UnbindModule.unbindInteractor. The result goes through checkNotNullFromProvides, so a null from
 * the module throws instead of being injected. create() forwards to the constructor with the same
 * argument order.
 */
package ru.evtatia.sdk.kassa.payments.unbind.di;

import ru.evtatia.sdk.kassa.payments.payment.PaymentRepository;
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardRepository;
import ru.evtatia.sdk.kassa.payments.unbind.UnbindInteractor;

public final class UnbindInteractorFactory implements dagger.internal.Factory {
    public final UnbindModule module;
    public final javax.inject.Provider unbindCardRepositoryProvider;
    public final javax.inject.Provider paymentRepositoryProvider;

    public UnbindInteractorFactory(
            UnbindModule module,
            javax.inject.Provider unbindCardRepositoryProvider,
            javax.inject.Provider paymentRepositoryProvider
    ) {
        this.module = module;
        this.unbindCardRepositoryProvider = unbindCardRepositoryProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
    }

    @Override
    public final Object get() {
        // The casts tie the first provider to UnbindCardRepository and the second to
        // PaymentRepository, so swapped providers fail here at run time.
        return (UnbindInteractor) dagger.internal.Preconditions.checkNotNullFromProvides(
                UnbindModule.unbindInteractor((UnbindCardRepository) unbindCardRepositoryProvider.get(),
                        (PaymentRepository) paymentRepositoryProvider.get())
        );
    }

    public static UnbindInteractorFactory create(
            UnbindModule module,
            javax.inject.Provider unbindCardRepositoryProvider,
            javax.inject.Provider paymentRepositoryProvider) {
        return new UnbindInteractorFactory(module, unbindCardRepositoryProvider, paymentRepositoryProvider);
    }
}
