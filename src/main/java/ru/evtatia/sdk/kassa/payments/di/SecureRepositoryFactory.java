/*
 * Exposes SecureModule.createEncryptor to Dagger. Each get call reads an IvStorage and then a
 * KeyStorage from the stored providers, passes both to the module, and returns the result after
 * checkNotNullFromProvides.
 */
package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.secure.IvStorage;
import ru.evtatia.sdk.kassa.payments.secure.KeyStorage;

public final class SecureRepositoryFactory implements dagger.internal.Factory {
    public final SecureModule module;
    public final javax.inject.Provider ivStorageProvider;
    public final javax.inject.Provider keyStorageProvider;

    public SecureRepositoryFactory(SecureModule module, javax.inject.Provider ivStorageProvider, javax.inject.Provider keyStorageProvider) {
        this.module = module;
        this.ivStorageProvider = ivStorageProvider;
        this.keyStorageProvider = keyStorageProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so every get builds a new result through createEncryptor unless
        // the caller wraps this factory in a scoped provider.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createEncryptor((IvStorage) ivStorageProvider.get(), (KeyStorage) keyStorageProvider.get()));
    }

    public static SecureRepositoryFactory create(SecureModule module, javax.inject.Provider ivStorageProvider, javax.inject.Provider keyStorageProvider) {
        return new SecureRepositoryFactory(module, ivStorageProvider, keyStorageProvider);
    }
}
