package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

/**
 * Builds the reporter from a context supplied on every get call.
 */
public final class YandexReporterFactory implements oc.c_2 {
    public final FlaggedItem module;
    public final pc.a_2 contextProvider;

    public YandexReporterFactory(FlaggedItem module, pc.a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The context is taken from the provider at call time, not stored when the factory is
        // constructed.
        return oc.f_2.d(module.provideReporter((Context) contextProvider.get()));
    }

    public static YandexReporterFactory create(FlaggedItem module, pc.a_2 contextProvider) {
        return new YandexReporterFactory(module, contextProvider);
    }
}
