package ru.evtatia.sdk.kassa.payments.di;

import inject.InstanceFactory;
import inject.ProvisionChecks;

/**
 * Supplies the failures object from CoreModule's static factory.
 */
public final class FailuresProvider implements InstanceFactory {
    public static FailuresProvider create(CoreModule module) {
        return new FailuresProvider(module);
    }

    public final CoreModule module;

    public FailuresProvider(CoreModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // Each get() call goes back to CoreModule.failures().
        return ProvisionChecks.checkProvided(CoreModule.failures());
    }
}
