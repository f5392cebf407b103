package ru.evtatia.sdk.kassa.payments.unbind.di;

import ru.evtatia.sdk.kassa.payments.payment.PaymentRepository;
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardRepository;
import ru.evtatia.sdk.kassa.payments.unbind.UnbindInteractor;

/**
 * Factory for UnbindInteractor, built from two providers that are read fresh on every get().
 */
public final class UnbindInteractorFactory implements oc.c_2 {
    public final UnbindModule module;
    public final pc.a_2 unbindCardRepositoryProvider;
    public final pc.a_2 paymentRepositoryProvider;

    public UnbindInteractorFactory(
            UnbindModule module,
            pc.a_2 unbindCardRepositoryProvider,
            pc.a_2 paymentRepositoryProvider
    ) {
        this.module = module;
        this.unbindCardRepositoryProvider = unbindCardRepositoryProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
    }

    @Override
    public final Object get() {
        // The card repository is fetched before the payment repository, matching the argument
        // order of UnbindModule.unbindInteractor.
        return (UnbindInteractor) oc.f_2.d(
                UnbindModule.unbindInteractor((UnbindCardRepository) unbindCardRepositoryProvider.get(),
                        (PaymentRepository) paymentRepositoryProvider.get())
        );
    }

    public static UnbindInteractorFactory create(
            UnbindModule module,
            pc.a_2 unbindCardRepositoryProvider,
            pc.a_2 paymentRepositoryProvider) {
        return new UnbindInteractorFactory(module, unbindCardRepositoryProvider, paymentRepositoryProvider);
    }
}
