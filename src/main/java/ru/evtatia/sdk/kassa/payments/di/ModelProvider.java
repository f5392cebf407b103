package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

/**
 * Supplies the OptionMapper built from the context and the payment and test parameters.
 */
public final class ModelProvider implements InstanceFactory {
    public final CoreModule module;

    public final InstanceProvider contextProvider;

    public final InstanceProvider paymentParametersProvider;

    public final InstanceProvider testParametersProvider;

    public ModelProvider(CoreModule module,
                         InstanceProvider contextProvider,
                         InstanceProvider paymentParametersProvider,
                         InstanceProvider testParametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.testParametersProvider = testParametersProvider;
    }

    @Override
    public final Object get() {
        // The three providers are read in constructor order. Each must yield the type its cast
        // names.
        return ProvisionChecks.checkProvided(CoreModule.optionMapper((Context) contextProvider.get(),
                (PaymentParameters) paymentParametersProvider.get(),
                (TestParameters) testParametersProvider.get()));
    }

    public static ModelProvider create(CoreModule module, InstanceProvider contextProvider, InstanceProvider paymentParametersProvider, InstanceProvider testParametersProvider) {
        return new ModelProvider(module, contextProvider, paymentParametersProvider, testParametersProvider);
    }
}
