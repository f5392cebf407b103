package ru.evtatia.sdk.kassa.payments.userAuth.di;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.payment.PaymentOption;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

/**
 * Produces a PaymentOption for authorized payment from TestParameters and TokensStorage.
 */
public final class AuthPaymentFactory implements oc.c_2 {

    public final AuthModule module;
    public final pc.a_2 parametersProvider;
    public final pc.a_2 secureProvider;

    public AuthPaymentFactory(AuthModule module,
                              pc.a_2 parametersProvider,
                              pc.a_2 secureProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.secureProvider = secureProvider;
    }

    @Override
    public final Object get() {
        // The secure provider must supply a TokensStorage; the parameters provider must supply
        // TestParameters, not PaymentParameters.
        return (PaymentOption) oc.f_2.d(
                AuthModule.authPayment((TestParameters) parametersProvider.get(), (TokensStorage) secureProvider.get()));
    }

    public static AuthPaymentFactory create(AuthModule module,
                                            pc.a_2 parametersProvider,
                                            pc.a_2 secureProvider) {
        return new AuthPaymentFactory(module, parametersProvider, secureProvider);
    }
}
