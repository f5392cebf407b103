/*
 * Supplies an AuthPaymentInteractor from a PaymentAuth and a PaymentOption, the latter being the
 * type AuthPaymentFactory produces. get() resolves the providers in constructor order, calls
 * AuthModule.authPaymentInteractor and rejects a null result.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di;

import ru.evtatia.sdk.kassa.payments.metrics.AuthPaymentInteractor;
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuth;
import ru.evtatia.sdk.kassa.payments.payment.PaymentOption;

public final class AuthPaymentInteractorFactory implements dagger.internal.Factory {
    public final AuthModule module;
    /**
     * Despite the short name, this provider must yield a PaymentAuth; the second provider yields
     * the PaymentOption.
     */
    public final javax.inject.Provider paymentProvider;
    public final javax.inject.Provider paymentOptionProvider;

    public AuthPaymentInteractorFactory(AuthModule module,
                                        javax.inject.Provider paymentProvider,
                                        javax.inject.Provider paymentOptionProvider) {
        this.module = module;
        this.paymentProvider = paymentProvider;
        this.paymentOptionProvider = paymentOptionProvider;
    }

    @Override
    public final Object get() {
        // Each call resolves both providers again, so repeated get() calls reuse earlier objects
        // only if the providers are scoped to do so.
        return (AuthPaymentInteractor) dagger.internal.Preconditions.checkNotNullFromProvides(
                AuthModule.authPaymentInteractor((PaymentAuth) paymentProvider.get(),
                        (PaymentOption) paymentOptionProvider.get()));
    }

    public static AuthPaymentInteractorFactory create(AuthModule module,
                                                      javax.inject.Provider paymentProvider,
                                                      javax.inject.Provider paymentOptionProvider) {
        return new AuthPaymentInteractorFactory(module, paymentProvider, paymentOptionProvider);
    }
}
