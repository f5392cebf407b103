/*
 * Supplies the result of EventFilter.provideGooglePay to a Dagger graph. The constructor and
 * create only store the module and six raw providers. Each get call pulls a value from every
 * provider, casts it to the parameter type the module method expects, and passes the result
 * through Preconditions.checkNotNullFromProvides. Nothing is cached, so every get call runs
 * provideGooglePay again, and any reuse has to come from the providers or a scoped provider
 * wrapping this factory.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter;
import ru.evtatia.sdk.kassa.payments.payment.PaymentInteractor;

public final class GooglePayFactory implements dagger.internal.Factory {
    public final EventFilter module;
    /**
     * The providers are raw javax.inject.Provider instances, so the compiler cannot check what
     * they yield. A provider bound to the wrong type fails only at its cast in get, with a
     * ClassCastException.
     */
    public final javax.inject.Provider contextProvider;
    public final javax.inject.Provider paymentParametersProvider;
    public final javax.inject.Provider testParametersProvider;
    public final javax.inject.Provider paymentInteractorProvider;
    public final javax.inject.Provider errorReporterProvider;
    public final javax.inject.Provider configSourceProvider;

    public GooglePayFactory(EventFilter module, javax.inject.Provider contextProvider, javax.inject.Provider paymentParametersProvider, javax.inject.Provider testParametersProvider, javax.inject.Provider paymentInteractorProvider, javax.inject.Provider errorReporterProvider, javax.inject.Provider configSourceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.testParametersProvider = testParametersProvider;
        this.paymentInteractorProvider = paymentInteractorProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.configSourceProvider = configSourceProvider;
    }

    @Override
    public final Object get() {
        // Java evaluates arguments left to right, so the providers are queried in this order:
        // context, payment parameters, test parameters, interactor, error reporter, config source.
        // If provideGooglePay returns null, checkNotNullFromProvides throws a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideGooglePay((Context) contextProvider.get(),
                (PaymentParameters) paymentParametersProvider.get(),
                (TestParameters) testParametersProvider.get(),
                (PaymentInteractor) paymentInteractorProvider.get(),
                (ErrorReporter) errorReporterProvider.get(),
                (ConfigSource) configSourceProvider.get()));
    }

    public static GooglePayFactory create(EventFilter module, javax.inject.Provider contextProvider, javax.inject.Provider paymentParametersProvider, javax.inject.Provider testParametersProvider, javax.inject.Provider paymentInteractorProvider, javax.inject.Provider errorReporterProvider, javax.inject.Provider configSourceProvider) {
        return new GooglePayFactory(module, contextProvider, paymentParametersProvider, testParametersProvider, paymentInteractorProvider, errorReporterProvider, configSourceProvider);
    }
}
