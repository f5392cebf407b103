package ru.evtatia.sdk.kassa.payments.contract.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.api.account.AccountRepository;
import ru.evtatia.sdk.kassa.payments.contract.ContractRepository;
import ru.evtatia.sdk.kassa.payments.payment.PaymentDataStore;
import ru.evtatia.sdk.kassa.payments.payment.PaymentGateway;
import ru.evtatia.sdk.kassa.payments.payment.PaymentRepository;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

/**
 * RepositoryFactory is a factory for ContractRepository.
 * It creates a ContractRepository based on the provided dependencies.
 */
public final class RepositoryFactory implements Factory<ContractRepository> {

    /**
     * The module whose provideContractRepository builds each result in get.
     */
    public final ContractModule module;
    /**
     * Filled from the constructor parameter named logoutProvider, whose type is PaymentRepository.
     */
    public final Provider<PaymentRepository> paymentRepositoryProvider;
    public final Provider<PaymentGateway> paymentGatewayProvider;
    public final Provider<AccountRepository> accountRepositoryProvider;
    public final Provider<TokensStorage> tokensStorageProvider;
    /**
     * Filled from the constructor parameter named paymentRepositoryProvider, whose type is
     * PaymentDataStore, not PaymentRepository.
     */
    public final Provider<PaymentDataStore> paymentDataStoreProvider;

    /**
     * Constructs a new RepositoryFactory.
     *
     * @param module The ContractModule.
     * @param logoutProvider The PaymentRepository provider.
     * @param paymentProvider The PaymentGateway provider.
     * @param accountRepositoryProvider The AccountRepository provider.
     * @param secureProvider The TokensStorage provider.
     * @param paymentRepositoryProvider The PaymentDataStore provider.
     */
    public RepositoryFactory(ContractModule module,
                             Provider<PaymentRepository> logoutProvider,
                             Provider<PaymentGateway> paymentProvider,
                             Provider<AccountRepository> accountRepositoryProvider,
                             Provider<TokensStorage> secureProvider,
                             Provider<PaymentDataStore> paymentRepositoryProvider) {
        // Parameter names do not match the fields they fill; the pairing follows the types, so a
        // renamed parameter must keep its type to land in the right field.
        this.module = module;
        // The PaymentRepository provider comes in under the name logoutProvider.
        this.paymentRepositoryProvider = logoutProvider;
        paymentGatewayProvider = paymentProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        tokensStorageProvider = secureProvider;
        // The PaymentDataStore provider comes in under the name paymentRepositoryProvider.
        paymentDataStoreProvider = paymentRepositoryProvider;
    }

    /**
     * Creates a new instance of RepositoryFactory.
     *
     * @param module The ContractModule.
     * @param logoutProvider The PaymentRepository provider.
     * @param paymentProvider The PaymentGateway provider.
     * @param accountRepositoryProvider The AccountRepository provider.
     * @param secureProvider The TokensStorage provider.
     * @param paymentRepositoryProvider The PaymentDataStore provider.
     * @return A new instance of RepositoryFactory.
     */
    public static RepositoryFactory create(ContractModule module,
                                           Provider<PaymentRepository> logoutProvider,
                                           Provider<PaymentGateway> paymentProvider,
                                           Provider<AccountRepository> accountRepositoryProvider,
                                           Provider<TokensStorage> secureProvider,
                                           Provider<PaymentDataStore> paymentRepositoryProvider) {
        // Returns a new factory on every call; arguments are passed through in the constructor's
        // order.
        return new RepositoryFactory(
                module,
                logoutProvider,
                paymentProvider,
                accountRepositoryProvider,
                secureProvider,
                paymentRepositoryProvider);
    }

    /**
     * Provides an instance of ContractRepository.
     *
     * @return An instance of ContractRepository.
     */
    @Override
    public ContractRepository get() {
        // Each call queries all five providers again and builds a new ContractRepository; the
        // argument order must match provideContractRepository.
        return Preconditions.checkNotNullFromProvides(module.provideContractRepository(paymentRepositoryProvider.get(),
                paymentGatewayProvider.get(),
                accountRepositoryProvider.get(),
                tokensStorageProvider.get(),
                paymentDataStoreProvider.get()));
    }

}
