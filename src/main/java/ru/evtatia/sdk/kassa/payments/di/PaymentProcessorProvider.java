package ru.evtatia.sdk.kassa.payments.di;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.payment.PaymentSource;

/**
 * Supplies the payment processor built from one PaymentSource dependency.
 */
public final class PaymentProcessorProvider implements InstanceFactory {
    public static PaymentProcessorProvider create(PaymentModule module,
                                                  InstanceProvider paymentSourceProvider) {
        return new PaymentProcessorProvider(module, paymentSourceProvider);
    }

    public final PaymentModule module;
    public final InstanceProvider paymentSourceProvider;

    public PaymentProcessorProvider(PaymentModule module,
                                    InstanceProvider paymentSourceProvider) {
        this.module = module;
        this.paymentSourceProvider = paymentSourceProvider;
    }

    @Override
    public final Object get() {
        // The static factory is called, so the result depends only on the PaymentSource, not on
        // the module instance.
        return ProvisionChecks.checkProvided(PaymentModule.paymentProcessor(
                (PaymentSource) paymentSourceProvider.get()));
    }
}
