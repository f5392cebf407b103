package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuth;
import ru.evtatia.sdk.kassa.payments.payment.PaymentInteractor;
import ru.evtatia.sdk.kassa.payments.payment.PaymentOptions;
import ru.evtatia.sdk.kassa.payments.payment.PaymentRepository;
import ru.evtatia.sdk.kassa.payments.payment.googlePay.GooglePay;
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.LoadOptionList;
import ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo.LoadPaymentInfo;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.EventRepository;

/**
 * Builds the payment option list from nine dependencies, which hold the loading, auth, Google Pay,
 * repository, interactor and event pieces.
 */
public final class PaymentOptionListFactory implements oc.c_2 {
    public final PaymentModule module;
    public final pc.a_2 paymentParametersProvider;
    public final pc.a_2 loadOptionListProvider;
    public final pc.a_2 paymentOptionsProvider;
    public final pc.a_2 loadPaymentInfoProvider;
    public final pc.a_2 paymentAuthProvider;
    public final pc.a_2 googlePayProvider;
    public final pc.a_2 paymentRepositoryProvider;
    public final pc.a_2 paymentInteractorProvider;
    public final pc.a_2 eventRepositoryProvider;

    /**
     * Field, constructor and create order matches the argument order of providePaymentOptionList;
     * every provider is an untyped pc.a_2, so a mismatch shows up only as a ClassCastException in
     * get.
     */
    public PaymentOptionListFactory(PaymentModule module, pc.a_2 paymentParametersProvider, pc.a_2 loadOptionListProvider, pc.a_2 paymentOptionsProvider, pc.a_2 loadPaymentInfoProvider, pc.a_2 paymentAuthProvider, pc.a_2 googlePayProvider, pc.a_2 paymentRepositoryProvider, pc.a_2 paymentInteractorProvider, pc.a_2 eventRepositoryProvider) {
        this.module = module;
        this.paymentParametersProvider = paymentParametersProvider;
        this.loadOptionListProvider = loadOptionListProvider;
        this.paymentOptionsProvider = paymentOptionsProvider;
        this.loadPaymentInfoProvider = loadPaymentInfoProvider;
        this.paymentAuthProvider = paymentAuthProvider;
        this.googlePayProvider = googlePayProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
        this.paymentInteractorProvider = paymentInteractorProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
    }

    @Override
    public final Object get() {
        // All nine providers are called on every get, in argument order, even when the resulting
        // list would use only some of them.
        return oc.f_2.d(module.providePaymentOptionList((PaymentParameters) paymentParametersProvider.get(),
                (LoadOptionList) loadOptionListProvider.get(),
                (PaymentOptions) paymentOptionsProvider.get(),
                (LoadPaymentInfo) loadPaymentInfoProvider.get(),
                (PaymentAuth) paymentAuthProvider.get(),
                (GooglePay) googlePayProvider.get(),
                (PaymentRepository) paymentRepositoryProvider.get(),
                (PaymentInteractor) paymentInteractorProvider.get(),
                (EventRepository) eventRepositoryProvider.get()));
    }

    public static PaymentOptionListFactory create(PaymentModule module, pc.a_2 paymentParametersProvider, pc.a_2 loadOptionListProvider, pc.a_2 paymentOptionsProvider, pc.a_2 loadPaymentInfoProvider, pc.a_2 paymentAuthProvider, pc.a_2 googlePayProvider, pc.a_2 paymentRepositoryProvider, pc.a_2 paymentInteractorProvider, pc.a_2 eventRepositoryProvider) {
        return new PaymentOptionListFactory(module, paymentParametersProvider, loadOptionListProvider, paymentOptionsProvider, loadPaymentInfoProvider, paymentAuthProvider, googlePayProvider, paymentRepositoryProvider, paymentInteractorProvider, eventRepositoryProvider);
    }
}
