package ru.evtatia.sdk.kassa.payments.contract.di;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.logout.LogoutRepository;
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuth;
import ru.evtatia.sdk.kassa.payments.payment.PaymentRepository;
import ru.evtatia.sdk.kassa.payments.paymentAuth.AuthRepository;
import ru.evtatia.sdk.kassa.payments.secure.Decryptor;
import ru.evtatia.sdk.kassa.payments.secure.Encryptor;
import ru.evtatia.sdk.kassa.payments.secure.IvStorage;
import ru.evtatia.sdk.kassa.payments.secure.KeyStorage;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;
import ru.evtatia.sdk.kassa.payments.tmx.TmxSession;

/**
 * ContractFactory is a factory for LogoutRepository.
 * It creates a LogoutRepository based on the provided dependencies.
 */
public final class ContractFactory implements Factory<LogoutRepository> {

    /**
     * The module whose provideLogoutRepository builds each result in get.
     */
    public final ContractModule module;
    public final Provider<Context> contextProvider;
    public final Provider<PaymentAuth> paymentAuthProvider;
    public final Provider<TokensStorage> tokensStorageProvider;
    public final Provider<AuthRepository> authRepositoryProvider;
    public final Provider<TmxSession> tmxSessionProvider;
    public final Provider<PaymentParameters> paymentParametersProvider;
    public final Provider<IvStorage> ivStorageProvider;
    public final Provider<Decryptor> decryptorProvider;
    public final Provider<KeyStorage> keyStorageProvider;
    public final Provider<Encryptor> encryptorProvider;
    public final Provider<PaymentRepository> paymentRepositoryProvider;

    /**
     * Constructs a new ContractFactory.
     *
     * @param module The ContractModule.
     * @param contextProvider The application context provider.
     * @param paymentProvider The PaymentAuth provider.
     * @param secureProvider The TokensStorage provider.
     * @param authProvider The AuthRepository provider.
     * @param tmxProvider The TmxSession provider.
     * @param parametersProvider The PaymentParameters provider.
     * @param secureKeysProvider The IvStorage provider.
     * @param secureSignerProvider The Decryptor provider.
     * @param secureCryptoProvider The KeyStorage provider.
     * @param secureEncryptorProvider The Encryptor provider.
     * @param paymentOptionProvider The PaymentRepository provider.
     */
    public ContractFactory(ContractModule module,
                           Provider<Context> contextProvider,
                           Provider<PaymentAuth> paymentProvider,
                           Provider<TokensStorage> secureProvider,
                           Provider<AuthRepository> authProvider,
                           Provider<TmxSession> tmxProvider,
                           Provider<PaymentParameters> parametersProvider,
                           Provider<IvStorage> secureKeysProvider,
                           Provider<Decryptor> secureSignerProvider,
                           Provider<KeyStorage> secureCryptoProvider,
                           Provider<Encryptor> secureEncryptorProvider,
                           Provider<PaymentRepository> paymentOptionProvider) {
        // Parameter names differ from the fields they fill; the assignments pair them by type, so
        // the field names, not the parameter names, show what each holds.
        this.module = module;
        this.contextProvider = contextProvider;
        // Fills paymentAuthProvider from paymentProvider, as the PaymentAuth types match.
        paymentAuthProvider = paymentProvider;
        // Fills tokensStorageProvider from secureProvider, as the TokensStorage types match.
        tokensStorageProvider = secureProvider;
        authRepositoryProvider = authProvider;
        tmxSessionProvider = tmxProvider;
        paymentParametersProvider = parametersProvider;
        // Fills ivStorageProvider from secureKeysProvider, as the IvStorage types match.
        ivStorageProvider = secureKeysProvider;
        // Fills decryptorProvider from secureSignerProvider, as the Decryptor types match.
        decryptorProvider = secureSignerProvider;
        // Fills keyStorageProvider from secureCryptoProvider, as the KeyStorage types match.
        keyStorageProvider = secureCryptoProvider;
        // Fills encryptorProvider from secureEncryptorProvider, as the Encryptor types match.
        encryptorProvider = secureEncryptorProvider;
        // Fills paymentRepositoryProvider from paymentOptionProvider, as the PaymentRepository
        // types match.
        paymentRepositoryProvider = paymentOptionProvider;
    }

    /**
     * Creates a new instance of ContractFactory.
     *
     * @param module The ContractModule.
     * @param contextProvider The application context provider.
     * @param paymentProvider The PaymentAuth provider.
     * @param secureProvider The TokensStorage provider.
     * @param authProvider The AuthRepository provider.
     * @param tmxProvider The TmxSession provider.
     * @param parametersProvider The PaymentParameters provider.
     * @param secureKeysProvider The IvStorage provider.
     * @param secureSignerProvider The Decryptor provider.
     * @param secureCryptoProvider The KeyStorage provider.
     * @param secureEncryptorProvider The Encryptor provider.
     * @param paymentOptionProvider The PaymentRepository provider.
     * @return A new instance of ContractFactory.
     */
    public static ContractFactory create(ContractModule module,
                                         Provider<Context> contextProvider,
                                         Provider<PaymentAuth> paymentProvider,
                                         Provider<TokensStorage> secureProvider,
                                         Provider<AuthRepository> authProvider,
                                         Provider<TmxSession> tmxProvider,
                                         Provider<PaymentParameters> parametersProvider,
                                         Provider<IvStorage> secureKeysProvider,
                                         Provider<Decryptor> secureSignerProvider,
                                         Provider<KeyStorage> secureCryptoProvider,
                                         Provider<Encryptor> secureEncryptorProvider,
                                         Provider<PaymentRepository> paymentOptionProvider) {
        // Returns a new factory on every call, with the arguments passed through in the same
        // order.
        return new ContractFactory(
                module,
                contextProvider,
                paymentProvider,
                secureProvider,
                authProvider,
                tmxProvider,
                parametersProvider,
                secureKeysProvider,
                secureSignerProvider,
                secureCryptoProvider,
                secureEncryptorProvider,
                paymentOptionProvider);
    }

    /**
     * Provides an instance of LogoutRepository.
     *
     * @return An instance of LogoutRepository.
     */
    @Override
    public LogoutRepository get() {
        // Queries all eleven providers on every call, in this order, which must match the
        // parameter order of provideLogoutRepository; a provider that throws stops the build
        // before the module is called.
        return Preconditions.checkNotNullFromProvides(module.provideLogoutRepository(contextProvider.get(),
                paymentAuthProvider.get(),
                tokensStorageProvider.get(),
                authRepositoryProvider.get(),
                tmxSessionProvider.get(),
                paymentParametersProvider.get(),
                ivStorageProvider.get(),
                decryptorProvider.get(),
                keyStorageProvider.get(),
                encryptorProvider.get(),
                paymentRepositoryProvider.get()));
    }

}
