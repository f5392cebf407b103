package ru.evtatia.sdk.kassa.payments.di;

import inject.InstanceFactory;
import inject.ProvisionChecks;

/**
 * Supplies the object from CoreModule.payment(), which has no dependencies.
 */
public final class PaymentProvider implements InstanceFactory {
    public static PaymentProvider create(CoreModule module) {
        return new PaymentProvider(module);
    }

    public final CoreModule module;

    public PaymentProvider(CoreModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // This is a static call, so the module field does not affect what is returned.
        return ProvisionChecks.checkProvided(CoreModule.payment());
    }
}
