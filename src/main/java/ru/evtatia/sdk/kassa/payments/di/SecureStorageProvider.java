package ru.evtatia.sdk.kassa.payments.di;

import android.content.SharedPreferences;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;

/**
 * Supplies the IV storage, built from SharedPreferences that come from a PreferencesFactory.
 */
public final class SecureStorageProvider implements InstanceFactory {
    public final SecureModule module;

    public final InstanceProvider preferencesProvider;

    public SecureStorageProvider(SecureModule module,
                                 PreferencesFactory preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        // The preferences value must be a SharedPreferences, or the cast throws.
        return ProvisionChecks.checkProvided(SecureModule.createIvStorage((SharedPreferences) preferencesProvider.get()));
    }

    public static SecureStorageProvider create(SecureModule module, PreferencesFactory preferencesProvider) {
        return new SecureStorageProvider(module, preferencesProvider);
    }
}
