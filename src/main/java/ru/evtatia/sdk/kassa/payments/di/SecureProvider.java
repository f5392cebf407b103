/*
 * Dagger factory that builds token storage from SharedPreferences plus a decrypting and an
 * encrypting object. It does so by calling tokensStorage on the stored TokensStorageModule
 * instance. Unlike most factories in this package it calls an instance method, so module must not
 * be null when get runs.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.evtatia.sdk.kassa.payments.secure.Decryptor;
import ru.evtatia.sdk.kassa.payments.secure.Encryptor;

public final class SecureProvider implements Factory {
    public final TokensStorageModule module;

    public final Provider preferencesProvider;

    public final Provider encryptorProvider;

    public final Provider keyStoreProvider;

    public SecureProvider(final TokensStorageModule module,
                          Provider preferencesProvider,
                          Provider encryptorProvider,
                          Provider keyStoreProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
        this.encryptorProvider = encryptorProvider;
        this.keyStoreProvider = keyStoreProvider;
    }

    @Override
    public final Object get() {
        // The value from encryptorProvider is cast to Decryptor and the value from
        // keyStoreProvider to Encryptor, so wiring must follow these casts and not the field
        // names; a mismatch throws ClassCastException.
        return Preconditions.checkNotNullFromProvides(
                module.tokensStorage(
                        (SharedPreferences) preferencesProvider.get(),
                        (Decryptor) encryptorProvider.get(),
                        (Encryptor) keyStoreProvider.get()));
    }

    public static SecureProvider create(final TokensStorageModule module,
                                        Provider preferencesProvider,
                                        Provider encryptorProvider,
                                        Provider keyStoreProvider) {
        return new SecureProvider(module, preferencesProvider, encryptorProvider, keyStoreProvider);
    }
}
