/*
 * Dagger factory that builds the option list loader by passing the ConfigSource from its provider
 * to the static PaymentModule.optionListLoader. Each get call reads the ConfigSource from
 * configProvider again and checks that the result is non-null.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;

public final class PaymentOptionsProvider implements Factory {
    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(PaymentModule.optionListLoader((ConfigSource) configProvider.get()));
    }

    public static PaymentOptionsProvider create(final PaymentModule module,
                                                final Provider configProvider) {
        return new PaymentOptionsProvider(module, configProvider);
    }

    public final PaymentModule module;
    public final Provider configProvider;

    public PaymentOptionsProvider(PaymentModule module, Provider configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }
}
