package ru.evtatia.sdk.kassa.payments.di;

import inject.InstanceFactory;
import inject.ProvisionChecks;

/**
 * Supplies the object from CoreModule.tmx(), which takes no dependencies.
 */
public final class TmxProvider implements InstanceFactory {
    public static TmxProvider create(CoreModule module) {
        return new TmxProvider(module);
    }

    public final CoreModule module;

    public TmxProvider(CoreModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // This is a static call, so the module field plays no part in the result.
        return ProvisionChecks.checkProvided(CoreModule.tmx());
    }
}
