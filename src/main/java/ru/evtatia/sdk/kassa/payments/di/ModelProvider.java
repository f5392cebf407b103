/*
 * Dagger factory that produces the option mapper by passing a Context, PaymentParameters and
 * TestParameters to the static CoreModule.optionMapper. The constructor only stores the providers.
 * Each get call queries all three again in that order, and checkNotNullFromProvides throws
 * NullPointerException if optionMapper returns null.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public final class ModelProvider implements Factory {
    public final CoreModule module;

    public final Provider contextProvider;

    public final Provider paymentParametersProvider;

    public final Provider testParametersProvider;

    public ModelProvider(CoreModule module,
                         Provider contextProvider,
                         Provider paymentParametersProvider,
                         Provider testParametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.testParametersProvider = testParametersProvider;
    }

    @Override
    public final Object get() {
        // The casts assume the providers were wired in constructor order: context, payment
        // parameters, test parameters. A swapped provider shows up as a ClassCastException here
        // and not at construction.
        return Preconditions.checkNotNullFromProvides(CoreModule.optionMapper((Context) contextProvider.get(),
                (PaymentParameters) paymentParametersProvider.get(),
                (TestParameters) testParametersProvider.get()));
    }

    public static ModelProvider create(CoreModule module, Provider contextProvider, Provider paymentParametersProvider, Provider testParametersProvider) {
        return new ModelProvider(module, contextProvider, paymentParametersProvider, testParametersProvider);
    }
}
