/*
 * Wraps PaymentModule.providePaymentInteractor as a Dagger factory: get fetches a PaymentProvider
 * from paymentProviderProvider, passes it to the module and null-checks the result.
 */
package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.payment.PaymentProvider;

public final class PaymentInteractorFactory implements dagger.internal.Factory {
    public final PaymentModule module;
    public final javax.inject.Provider paymentProviderProvider;

    public PaymentInteractorFactory(PaymentModule module, javax.inject.Provider paymentProviderProvider) {
        this.module = module;
        this.paymentProviderProvider = paymentProviderProvider;
    }

    @Override
    public final Object get() {
        // Each get call runs providePaymentInteractor again, so a single shared interactor depends
        // on scoping applied outside this class.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePaymentInteractor((PaymentProvider) paymentProviderProvider.get()));
    }

    public static PaymentInteractorFactory create(PaymentModule module, javax.inject.Provider paymentProviderProvider) {
        return new PaymentInteractorFactory(module, paymentProviderProvider);
    }
}
