/*
 * Assembles the result of PaymentModule.providePaymentOptionList from nine dependencies supplied
 * by raw providers: payment parameters, option list loader, payment options, payment info loader,
 * auth, Google Pay, payment repository, interactor and event repository. The constructor and
 * create only store the module and the providers. get resolves every provider, casts each value to
 * its parameter type, calls the module method and passes the return value through
 * checkNotNullFromProvides. No value is cached, so each get call makes nine provider lookups and a
 * new providePaymentOptionList call.
 */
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

public final class PaymentOptionListFactory implements dagger.internal.Factory {
    public final PaymentModule module;
    /**
     * The nine provider fields are public and final, so other code can read them but cannot
     * replace them for the lifetime of the factory.
     */
    public final javax.inject.Provider paymentParametersProvider;
    public final javax.inject.Provider loadOptionListProvider;
    public final javax.inject.Provider paymentOptionsProvider;
    public final javax.inject.Provider loadPaymentInfoProvider;
    public final javax.inject.Provider paymentAuthProvider;
    public final javax.inject.Provider googlePayProvider;
    public final javax.inject.Provider paymentRepositoryProvider;
    public final javax.inject.Provider paymentInteractorProvider;
    public final javax.inject.Provider eventRepositoryProvider;

    /**
     * Field, constructor and create order matches the argument order of providePaymentOptionList;
     * every provider is an untyped javax.inject.Provider, so a mismatch shows up only as a ClassCastException in
     * get.
     */
    public PaymentOptionListFactory(PaymentModule module, javax.inject.Provider paymentParametersProvider, javax.inject.Provider loadOptionListProvider, javax.inject.Provider paymentOptionsProvider, javax.inject.Provider loadPaymentInfoProvider, javax.inject.Provider paymentAuthProvider, javax.inject.Provider googlePayProvider, javax.inject.Provider paymentRepositoryProvider, javax.inject.Provider paymentInteractorProvider, javax.inject.Provider eventRepositoryProvider) {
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
        // Arguments are evaluated left to right, so paymentParametersProvider is queried first and
        // eventRepositoryProvider last. If any provider throws, the later providers are not called
        // and providePaymentOptionList does not run. A null result from the module ends in a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePaymentOptionList((PaymentParameters) paymentParametersProvider.get(),
                (LoadOptionList) loadOptionListProvider.get(),
                (PaymentOptions) paymentOptionsProvider.get(),
                (LoadPaymentInfo) loadPaymentInfoProvider.get(),
                (PaymentAuth) paymentAuthProvider.get(),
                (GooglePay) googlePayProvider.get(),
                (PaymentRepository) paymentRepositoryProvider.get(),
                (PaymentInteractor) paymentInteractorProvider.get(),
                (EventRepository) eventRepositoryProvider.get()));
    }

    /**
     * create takes the same ten arguments in the same order as the constructor and adds nothing,
     * so the two must be changed together.
     */
    public static PaymentOptionListFactory create(PaymentModule module, javax.inject.Provider paymentParametersProvider, javax.inject.Provider loadOptionListProvider, javax.inject.Provider paymentOptionsProvider, javax.inject.Provider loadPaymentInfoProvider, javax.inject.Provider paymentAuthProvider, javax.inject.Provider googlePayProvider, javax.inject.Provider paymentRepositoryProvider, javax.inject.Provider paymentInteractorProvider, javax.inject.Provider eventRepositoryProvider) {
        return new PaymentOptionListFactory(module, paymentParametersProvider, loadOptionListProvider, paymentOptionsProvider, loadPaymentInfoProvider, paymentAuthProvider, googlePayProvider, paymentRepositoryProvider, paymentInteractorProvider, eventRepositoryProvider);
    }
}
