/*
 * Dagger factory whose get returns CoreModule.tmx, invoked again on each call;
 * checkNotNullFromProvides throws NullPointerException if that result is null.
 */
package ru.evtatia.sdk.kassa.payments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TmxProvider implements Factory {
    public static TmxProvider create(CoreModule module) {
        return new TmxProvider(module);
    }

    public final CoreModule module;

    public TmxProvider(CoreModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(CoreModule.tmx());
    }
}
