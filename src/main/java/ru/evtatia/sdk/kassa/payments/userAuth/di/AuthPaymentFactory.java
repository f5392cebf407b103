/*
 * Supplies a PaymentOption built by AuthModule.authPayment from TestParameters and a
 * TokensStorage; AuthPaymentInteractorFactory consumes this type through its
 * paymentOptionProvider.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.payment.PaymentOption;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

public final class AuthPaymentFactory implements dagger.internal.Factory {

    public final AuthModule module;
    public final javax.inject.Provider parametersProvider;
    /**
     * This provider must yield a TokensStorage, as the cast in get() requires.
     */
    public final javax.inject.Provider secureProvider;

    public AuthPaymentFactory(AuthModule module,
                              javax.inject.Provider parametersProvider,
                              javax.inject.Provider secureProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.secureProvider = secureProvider;
    }

    @Override
    public final Object get() {
        // Parameters are resolved before the tokens storage, matching the module method's argument
        // order. A null from the module throws a NullPointerException here.
        return (PaymentOption) dagger.internal.Preconditions.checkNotNullFromProvides(
                AuthModule.authPayment((TestParameters) parametersProvider.get(), (TokensStorage) secureProvider.get()));
    }

    public static AuthPaymentFactory create(AuthModule module,
                                            javax.inject.Provider parametersProvider,
                                            javax.inject.Provider secureProvider) {
        return new AuthPaymentFactory(module, parametersProvider, secureProvider);
    }
}
