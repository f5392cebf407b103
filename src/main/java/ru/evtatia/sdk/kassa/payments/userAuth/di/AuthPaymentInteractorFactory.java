package ru.evtatia.sdk.kassa.payments.userAuth.di;

import ru.evtatia.sdk.kassa.payments.metrics.AuthPaymentInteractor;
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuth;
import ru.evtatia.sdk.kassa.payments.payment.PaymentOption;

/**
 * Builds an AuthPaymentInteractor from a PaymentAuth and a PaymentOption.
 */
public final class AuthPaymentInteractorFactory implements oc.c_2 {
    public final AuthModule module;
    public final pc.a_2 paymentProvider;
    public final pc.a_2 paymentOptionProvider;

    public AuthPaymentInteractorFactory(AuthModule module,
                                        pc.a_2 paymentProvider,
                                        pc.a_2 paymentOptionProvider) {
        this.module = module;
        this.paymentProvider = paymentProvider;
        this.paymentOptionProvider = paymentOptionProvider;
    }

    @Override
    public final Object get() {
        // The payment provider is read before the option provider, and each result is cast to the
        // type the module method takes.
        return (AuthPaymentInteractor) oc.f_2.d(
                AuthModule.authPaymentInteractor((PaymentAuth) paymentProvider.get(),
                        (PaymentOption) paymentOptionProvider.get()));
    }

    public static AuthPaymentInteractorFactory create(AuthModule module,
                                                      pc.a_2 paymentProvider,
                                                      pc.a_2 paymentOptionProvider) {
        return new AuthPaymentInteractorFactory(module, paymentProvider, paymentOptionProvider);
    }
}
