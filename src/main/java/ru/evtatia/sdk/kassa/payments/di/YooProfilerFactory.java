package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

/**
 * Builds the profiler from a context resolved on each get call.
 */
public final class YooProfilerFactory implements dagger.internal.Factory {
    public final CoreModule module;
    public final javax.inject.Provider contextProvider;

    public YooProfilerFactory(CoreModule module, javax.inject.Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The result goes through Preconditions.checkNotNullFromProvides like every other factory here, so provideYooProfiler is
        // treated the same way as the other providers.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideYooProfiler((Context) contextProvider.get()));
    }

    public static YooProfilerFactory create(CoreModule module, javax.inject.Provider contextProvider) {
        return new YooProfilerFactory(module, contextProvider);
    }
}
