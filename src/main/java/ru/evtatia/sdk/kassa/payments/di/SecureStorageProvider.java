/*
 * Dagger factory that returns the object built by the static SecureModule.createIvStorage from
 * SharedPreferences, resolving the preferences again on every get call.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SecureStorageProvider implements Factory {
    public final SecureModule module;

    public final Provider preferencesProvider;

    /**
     * Accepts only a PreferencesFactory, which is stored in the general Provider field and read
     * through get.
     */
    public SecureStorageProvider(SecureModule module,
                                 PreferencesFactory preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        return Preconditions.checkNotNullFromProvides(SecureModule.createIvStorage((SharedPreferences) preferencesProvider.get()));
    }

    public static SecureStorageProvider create(SecureModule module, PreferencesFactory preferencesProvider) {
        return new SecureStorageProvider(module, preferencesProvider);
    }
}
