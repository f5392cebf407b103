package ru.evtatia.sdk.kassa.payments.contract.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.kassa.payments.api.PaymentApi;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.paymentAuth.AuthRepository;
import ru.evtatia.sdk.kassa.payments.payment.tokenize.Tokenizer;
import ru.evtatia.sdk.kassa.payments.tmx.TmxSession;
import ru.evtatia.sdk.yooprofiler.YooProfiler;

/**
 * TokenizeFactory is a factory for Tokenizer.
 * It creates a Tokenizer based on the provided dependencies.
 */
public final class TokenizeFactory implements Factory<Tokenizer> {

    /**
     * The module whose provideTokenizer builds each result in get.
     */
    public final ContractModule module;
    /**
     * Supplies TestParameters, which is kept apart from paymentParametersProvider, which supplies
     * PaymentParameters.
     */
    public final Provider<TestParameters> parametersProvider;
    public final Provider<PaymentParameters> paymentParametersProvider;
    public final Provider<YooProfiler> profilerProvider;
    public final Provider<PaymentApi> apiProvider;
    public final Provider<AuthRepository> authProvider;
    public final Provider<TmxSession> tmxProvider;

    /**
     * Constructs a new TokenizeFactory.
     *
     * @param module The ContractModule.
     * @param parametersProvider The TestParameters provider.
     * @param paymentParametersProvider The PaymentParameters provider.
     * @param profilerProvider The YooProfiler provider.
     * @param apiProvider The PaymentApi provider.
     * @param authProvider The AuthRepository provider.
     * @param tmxProvider The TmxSession provider.
     */
    public TokenizeFactory(ContractModule module,
                           Provider<TestParameters> parametersProvider,
                           Provider<PaymentParameters> paymentParametersProvider,
                           Provider<YooProfiler> profilerProvider,
                           Provider<PaymentApi> apiProvider,
                           Provider<AuthRepository> authProvider,
                           Provider<TmxSession> tmxProvider) {
        // Stored as given with no null check; a null provider only fails when get runs.
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.paymentParametersProvider = paymentParametersProvider;
        this.profilerProvider = profilerProvider;
        this.apiProvider = apiProvider;
        this.authProvider = authProvider;
        this.tmxProvider = tmxProvider;
    }

    /**
     * Creates a new instance of TokenizeFactory.
     *
     * @param module The ContractModule.
     * @param parametersProvider The TestParameters provider.
     * @param paymentParametersProvider The PaymentParameters provider.
     * @param profilerProvider The YooProfiler provider.
     * @param apiProvider The PaymentApi provider.
     * @param authProvider The AuthRepository provider.
     * @param tmxProvider The TmxSession provider.
     * @return A new instance of TokenizeFactory.
     */
    public static TokenizeFactory create(ContractModule module,
                                         Provider<TestParameters> parametersProvider,
                                         Provider<PaymentParameters> paymentParametersProvider,
                                         Provider<YooProfiler> profilerProvider,
                                         Provider<PaymentApi> apiProvider,
                                         Provider<AuthRepository> authProvider,
                                         Provider<TmxSession> tmxProvider) {
        // Returns a new factory on every call; nothing is cached or shared.
        return new TokenizeFactory(
                module,
                parametersProvider,
                paymentParametersProvider,
                profilerProvider,
                apiProvider,
                authProvider,
                tmxProvider
        );
    }

    /**
     * Provides an instance of Tokenizer.
     *
     * @return An instance of Tokenizer.
     */
    @Override
    public Tokenizer get() {
        // Each call queries all six providers again and builds a new Tokenizer; the arguments must
        // stay in the order provideTokenizer declares, since the two parameter objects have
        // different types but similar names.
        return Preconditions.checkNotNullFromProvides(module.provideTokenizer(parametersProvider.get(),
                paymentParametersProvider.get(),
                profilerProvider.get(),
                apiProvider.get(),
                authProvider.get(),
                tmxProvider.get()));
    }

}
