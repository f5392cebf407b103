/*
 * On every get call it passes a Context from contextProvider to FlaggedItem.provideReporter and
 * returns the result. checkNotNullFromProvides throws a NullPointerException if that result is
 * null, and create only forwards to the constructor.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

public final class YandexReporterFactory implements dagger.internal.Factory {
    public final FlaggedItem module;
    public final javax.inject.Provider contextProvider;

    public YandexReporterFactory(FlaggedItem module, javax.inject.Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideReporter((Context) contextProvider.get()));
    }

    public static YandexReporterFactory create(FlaggedItem module, javax.inject.Provider contextProvider) {
        return new YandexReporterFactory(module, contextProvider);
    }
}
