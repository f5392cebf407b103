package ru.evtatia.sdk.kassa.payments.di;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;

/**
 * Supplies the option-list loader, which depends only on the ConfigSource.
 */
public final class PaymentOptionsProvider implements InstanceFactory {
    @Override
    public final Object get() {
        // The config provider must yield a ConfigSource. It is read on each get().
        return ProvisionChecks.checkProvided(PaymentModule.optionListLoader((ConfigSource) configProvider.get()));
    }

    public static PaymentOptionsProvider create(final PaymentModule module,
                                                final InstanceProvider configProvider) {
        return new PaymentOptionsProvider(module, configProvider);
    }

    public final PaymentModule module;
    public final InstanceProvider configProvider;

    public PaymentOptionsProvider(PaymentModule module, InstanceProvider configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }
}
