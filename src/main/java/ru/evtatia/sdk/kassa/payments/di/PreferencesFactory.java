package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;

/**
 * Builds the shared preferences from a context and test parameters, so test settings can affect
 * which preferences are returned.
 */
public final class PreferencesFactory implements oc.c_2 {
    public final PreferencesModule module;
    public final pc.a_2 contextProvider;
    public final pc.a_2 parametersProvider;

    public PreferencesFactory(PreferencesModule module, pc.a_2 contextProvider, pc.a_2 parametersProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public final Object get() {
        // Context before parameters, matching provideSharedPreferences.
        return oc.f_2.d(module.provideSharedPreferences((Context) contextProvider.get(), (TestParameters) parametersProvider.get()));
    }

    public static PreferencesFactory create(PreferencesModule module, pc.a_2 contextProvider, pc.a_2 parametersProvider) {
        return new PreferencesFactory(module, contextProvider, parametersProvider);
    }
}
