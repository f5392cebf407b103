/*
 * Turns a Context and TestParameters from two providers into the result of
 * PreferencesModule.provideSharedPreferences, calling the module afresh on every get.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

public final class PreferencesFactory implements dagger.internal.Factory {
    public final PreferencesModule module;
    public final javax.inject.Provider contextProvider;
    public final javax.inject.Provider parametersProvider;

    public PreferencesFactory(PreferencesModule module, javax.inject.Provider contextProvider, javax.inject.Provider parametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public final Object get() {
        // The context is fetched before the parameters. A null return from
        // provideSharedPreferences becomes a NullPointerException from checkNotNullFromProvides
        // instead of reaching the caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSharedPreferences((Context) contextProvider.get(), (TestParameters) parametersProvider.get()));
    }

    public static PreferencesFactory create(PreferencesModule module, javax.inject.Provider contextProvider, javax.inject.Provider parametersProvider) {
        return new PreferencesFactory(module, contextProvider, parametersProvider);
    }
}
