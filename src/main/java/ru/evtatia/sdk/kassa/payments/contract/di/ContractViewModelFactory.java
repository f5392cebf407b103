package ru.evtatia.sdk.kassa.payments.contract.di;

import android.content.Context;

import androidx.lifecycle.s0_2;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.contract.ContractRepository;
import ru.evtatia.sdk.kassa.payments.logout.LogoutInteractor;
import ru.evtatia.sdk.kassa.payments.metrics.Analytics;
import ru.evtatia.sdk.kassa.payments.metrics.Metrics;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsReporter;
import ru.evtatia.sdk.kassa.payments.model.OptionMapper;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.EventRepository;
import ru.evtatia.sdk.kassa.payments.payment.PaymentRepository;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;

/**
 * ContractViewModelFactory is a factory for the contract component.
 * It creates the component based on the provided dependencies.
 */
public final class ContractViewModelFactory implements Factory<s0_2> {

    /**
     * The module whose provideContractViewModel builds each result in get.
     */
    public final ContractModule module;
    public final Provider<Context> contextProvider;
    /**
     * Typed as a Provider but always holds a RepositoryFactory, since the constructor accepts only
     * that type.
     */
    public final Provider<ContractRepository> contractRepositoryProvider;
    public final Provider<PaymentParameters> paymentParametersProvider;
    public final Provider<TestParameters> testParametersProvider;
    public final Provider<LogoutInteractor> logoutInteractorProvider;
    public final Provider<Metrics> metricsProvider;
    public final Provider<MetricsReporter> metricsReporterProvider;
    public final Provider<OptionMapper> optionMapperProvider;
    public final Provider<PaymentRepository> paymentRepositoryProvider;
    public final Provider<TokensStorage> tokensStorageProvider;
    public final Provider<Analytics> analyticsProvider;
    public final Provider<EventRepository> eventRepositoryProvider;
    /**
     * The ConfigSource provider is typically a ConfigFactory, whose get builds a new ConfigSource
     * on each call.
     */
    public final Provider<ConfigSource> configSourceProvider;

    /**
     * Constructs a new ContractViewModelFactory.
     *
     * @param contractModule The ContractModule.
     * @param contextProvider The application context provider.
     * @param contractRepositoryProvider The factory providing the ContractRepository.
     * @param paymentParametersProvider The PaymentParameters provider.
     * @param testParametersProvider The TestParameters provider.
     * @param logoutInteractorProvider The LogoutInteractor provider.
     * @param metricsProvider The Metrics provider.
     * @param metricsReporterProvider The MetricsReporter provider.
     * @param optionMapperProvider The OptionMapper provider.
     * @param paymentRepositoryProvider The PaymentRepository provider.
     * @param tokensStorageProvider The TokensStorage provider.
     * @param analyticsProvider The Analytics provider.
     * @param eventRepositoryProvider The EventRepository provider.
     * @param configSourceProvider The ConfigSource provider.
     */
    public ContractViewModelFactory(ContractModule contractModule,
                                    Provider<Context> contextProvider,
                                    RepositoryFactory contractRepositoryProvider,
                                    Provider<PaymentParameters> paymentParametersProvider,
                                    Provider<TestParameters> testParametersProvider,
                                    Provider<LogoutInteractor> logoutInteractorProvider,
                                    Provider<Metrics> metricsProvider,
                                    Provider<MetricsReporter> metricsReporterProvider,
                                    Provider<OptionMapper> optionMapperProvider,
                                    Provider<PaymentRepository> paymentRepositoryProvider,
                                    Provider<TokensStorage> tokensStorageProvider,
                                    Provider<Analytics> analyticsProvider,
                                    Provider<EventRepository> eventRepositoryProvider,
                                    Provider<ConfigSource> configSourceProvider) {
        // Stored as given with no null check; any null argument only fails when get runs.
        module = contractModule;
        this.contextProvider = contextProvider;
        // Holding a RepositoryFactory means each get here also builds a new ContractRepository.
        this.contractRepositoryProvider = contractRepositoryProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.testParametersProvider = testParametersProvider;
        this.logoutInteractorProvider = logoutInteractorProvider;
        this.metricsProvider = metricsProvider;
        this.metricsReporterProvider = metricsReporterProvider;
        this.optionMapperProvider = optionMapperProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
        this.tokensStorageProvider = tokensStorageProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
        this.configSourceProvider = configSourceProvider;
    }

    /**
     * Creates a new instance of ContractViewModelFactory.
     *
     * @param contractModule The ContractModule.
     * @param contextProvider The application context provider.
     * @param contractRepositoryProvider The factory providing the ContractRepository.
     * @param paymentParametersProvider The PaymentParameters provider.
     * @param testParametersProvider The TestParameters provider.
     * @param logoutInteractorProvider The LogoutInteractor provider.
     * @param metricsProvider The Metrics provider.
     * @param metricsReporterProvider The MetricsReporter provider.
     * @param optionMapperProvider The OptionMapper provider.
     * @param paymentRepositoryProvider The PaymentRepository provider.
     * @param tokensStorageProvider The TokensStorage provider.
     * @param analyticsProvider The Analytics provider.
     * @param eventRepositoryProvider The EventRepository provider.
     * @param configSourceProvider The ConfigSource provider.
     * @return A new instance of ContractViewModelFactory.
     */
    public static ContractViewModelFactory create(ContractModule contractModule,
                                                  Provider<Context> contextProvider,
                                                  RepositoryFactory contractRepositoryProvider,
                                                  Provider<PaymentParameters> paymentParametersProvider,
                                                  Provider<TestParameters> testParametersProvider,
                                                  Provider<LogoutInteractor> logoutInteractorProvider,
                                                  Provider<Metrics> metricsProvider,
                                                  Provider<MetricsReporter> metricsReporterProvider,
                                                  Provider<OptionMapper> optionMapperProvider,
                                                  Provider<PaymentRepository> paymentRepositoryProvider,
                                                  Provider<TokensStorage> tokensStorageProvider,
                                                  Provider<Analytics> analyticsProvider,
                                                  Provider<EventRepository> eventRepositoryProvider,
                                                  Provider<ConfigSource> configSourceProvider) {
        // Returns a new factory on every call; arguments pass through in constructor order.
        return new ContractViewModelFactory(
                contractModule,
                contextProvider,
                contractRepositoryProvider,
                paymentParametersProvider,
                testParametersProvider,
                logoutInteractorProvider,
                metricsProvider,
                metricsReporterProvider,
                optionMapperProvider,
                paymentRepositoryProvider,
                tokensStorageProvider,
                analyticsProvider,
                eventRepositoryProvider,
                configSourceProvider);
    }

    /**
     * Provides an instance of the contract component.
     *
     * @return An instance of the contract component.
     */
    @Override
    public s0_2 get() {
        // Each call queries all thirteen providers in this order and builds a new result of type
        // s0_2. Several of them, such as the repository factory, build new objects of their own on
        // each call. The order must match the parameters of provideContractViewModel, and a
        // provider that throws stops the build before the module is called.
        return Preconditions.checkNotNullFromProvides(module.provideContractViewModel(
                contextProvider.get(),
                contractRepositoryProvider.get(),
                paymentParametersProvider.get(),
                testParametersProvider.get(),
                logoutInteractorProvider.get(),
                metricsProvider.get(),
                metricsReporterProvider.get(),
                optionMapperProvider.get(),
                paymentRepositoryProvider.get(),
                tokensStorageProvider.get(),
                analyticsProvider.get(),
                eventRepositoryProvider.get(),
                configSourceProvider.get()));
    }
}
