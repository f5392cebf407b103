package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.secure.IvStorage;
import ru.evtatia.sdk.kassa.payments.secure.KeyStorage;

/**
 * Builds the decryptor from the same kinds of IV and key storage that the encryptor factory uses.
 */
public final class SecureKeyFactory implements oc.c_2 {
    public final SecureModule module;
    public final pc.a_2 ivStorageProvider;
    public final pc.a_2 keyStorageProvider;

    public SecureKeyFactory(SecureModule module, pc.a_2 ivStorageProvider, pc.a_2 keyStorageProvider) {
        this.module = module;
        this.ivStorageProvider = ivStorageProvider;
        this.keyStorageProvider = keyStorageProvider;
    }

    @Override
    public final Object get() {
        // Encryptor and decryptor are built separately; data written by one can only be read by
        // the other if both get the same storages from their providers.
        return oc.f_2.d(module.createDecryptor((IvStorage) ivStorageProvider.get(), (KeyStorage) keyStorageProvider.get()));
    }

    public static SecureKeyFactory create(SecureModule module, pc.a_2 ivStorageProvider, pc.a_2 keyStorageProvider) {
        return new SecureKeyFactory(module, ivStorageProvider, keyStorageProvider);
    }
}
