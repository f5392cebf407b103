/*
 * Exposes SecureModule.createDecryptor to Dagger. Each time get runs, it feeds the module an
 * IvStorage and a KeyStorage read from two providers and null-checks the returned object.
 */
package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.secure.IvStorage;
import ru.evtatia.sdk.kassa.payments.secure.KeyStorage;

public final class SecureKeyFactory implements dagger.internal.Factory {
    public final SecureModule module;
    public final javax.inject.Provider ivStorageProvider;
    public final javax.inject.Provider keyStorageProvider;

    public SecureKeyFactory(SecureModule module, javax.inject.Provider ivStorageProvider, javax.inject.Provider keyStorageProvider) {
        this.module = module;
        this.ivStorageProvider = ivStorageProvider;
        this.keyStorageProvider = keyStorageProvider;
    }

    @Override
    public final Object get() {
        // The IV storage provider is read before the key storage provider. SecureRepositoryFactory
        // uses the same inputs in the same order but calls createEncryptor instead.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createDecryptor((IvStorage) ivStorageProvider.get(), (KeyStorage) keyStorageProvider.get()));
    }

    public static SecureKeyFactory create(SecureModule module, javax.inject.Provider ivStorageProvider, javax.inject.Provider keyStorageProvider) {
        return new SecureKeyFactory(module, ivStorageProvider, keyStorageProvider);
    }
}
