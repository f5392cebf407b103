package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.secure.IvStorage;
import ru.evtatia.sdk.kassa.payments.secure.KeyStorage;

/**
 * Builds the encryptor from the IV storage and the key storage resolved on each get call.
 */
public final class SecureRepositoryFactory implements oc.c_2 {
    public final SecureModule module;
    public final pc.a_2 ivStorageProvider;
    public final pc.a_2 keyStorageProvider;

    public SecureRepositoryFactory(SecureModule module, pc.a_2 ivStorageProvider, pc.a_2 keyStorageProvider) {
        this.module = module;
        this.ivStorageProvider = ivStorageProvider;
        this.keyStorageProvider = keyStorageProvider;
    }

    @Override
    public final Object get() {
        // The IV storage comes first and the key storage second; swapping the providers would fail
        // the casts.
        return oc.f_2.d(module.createEncryptor((IvStorage) ivStorageProvider.get(), (KeyStorage) keyStorageProvider.get()));
    }

    public static SecureRepositoryFactory create(SecureModule module, pc.a_2 ivStorageProvider, pc.a_2 keyStorageProvider) {
        return new SecureRepositoryFactory(module, ivStorageProvider, keyStorageProvider);
    }
}
