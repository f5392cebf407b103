/*
 * Dagger factory whose get returns the static CoreModule.failures result, called again on every
 * get, with checkNotNullFromProvides throwing NullPointerException if it is null.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FailuresProvider implements Factory {
    public static FailuresProvider create(CoreModule module) {
        return new FailuresProvider(module);
    }

    public final CoreModule module;

    public FailuresProvider(CoreModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(CoreModule.failures());
    }
}
