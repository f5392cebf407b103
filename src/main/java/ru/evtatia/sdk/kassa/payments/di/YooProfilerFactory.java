package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

/**
 * Builds the profiler from a context resolved on each get call.
 */
public final class YooProfilerFactory implements oc.c_2 {
    public final CoreModule module;
    public final pc.a_2 contextProvider;

    public YooProfilerFactory(CoreModule module, pc.a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The result goes through oc.f_2.d like every other factory here, so provideYooProfiler is
        // treated the same way as the other providers.
        return oc.f_2.d(module.provideYooProfiler((Context) contextProvider.get()));
    }

    public static YooProfilerFactory create(CoreModule module, pc.a_2 contextProvider) {
        return new YooProfilerFactory(module, contextProvider);
    }
}
