package ru.evtatia.sdk.kassa.payments.di;

import android.content.SharedPreferences;

import inject.InstanceFactory;
import inject.ProvisionChecks;
import provision.InstanceProvider;
import ru.evtatia.sdk.kassa.payments.secure.Decryptor;
import ru.evtatia.sdk.kassa.payments.secure.Encryptor;

/**
 * Supplies token storage from preferences plus a decrypting and an encrypting component.
 */
public final class SecureProvider implements InstanceFactory {
    public final TokensStorageModule module;

    public final InstanceProvider preferencesProvider;

    public final InstanceProvider encryptorProvider;

    public final InstanceProvider keyStoreProvider;

    public SecureProvider(final TokensStorageModule module,
                          InstanceProvider preferencesProvider,
                          InstanceProvider encryptorProvider,
                          InstanceProvider keyStoreProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
        this.encryptorProvider = encryptorProvider;
        this.keyStoreProvider = keyStoreProvider;
    }

    @Override
    public final Object get() {
        // This is an instance call on module, so a null module throws here. The second provider
        // must yield a Decryptor and the third an Encryptor, whatever their field names say.
        return ProvisionChecks.checkProvided(
                module.tokensStorage(
                        (SharedPreferences) preferencesProvider.get(),
                        (Decryptor) encryptorProvider.get(),
                        (Encryptor) keyStoreProvider.get()));
    }

    public static SecureProvider create(final TokensStorageModule module,
                                        InstanceProvider preferencesProvider,
                                        InstanceProvider encryptorProvider,
                                        InstanceProvider keyStoreProvider) {
        return new SecureProvider(module, preferencesProvider, encryptorProvider, keyStoreProvider);
    }
}
