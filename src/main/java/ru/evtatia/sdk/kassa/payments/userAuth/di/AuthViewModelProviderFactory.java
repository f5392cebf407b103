/*
 * Assembles an s0_2 value from eight dependencies. The constructor and create() store one provider
 * per dependency, and get() resolves all eight, casts each to its expected type and hands them to
 * AuthModule.authViewModelProvider. Several of these types match what sibling factories in this
 * package produce, such as the AuthInteractor from AuthInteractorFactory. A null result from the
 * module raises a NullPointerException through checkNotNullFromProvides.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di;

import androidx.lifecycle.s0_2;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsReporter;
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuth;
import ru.evtatia.sdk.kassa.payments.payment.PaymentRepository;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionList;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;
import ru.evtatia.sdk.kassa.payments.tmx.TmxSession;
import ru.evtatia.sdk.kassa.payments.userAuth.AuthInteractor;

public final class AuthViewModelProviderFactory implements dagger.internal.Factory {

    public final AuthModule module;
    public final javax.inject.Provider metricsProvider;
    /**
     * This provider must yield PaymentParameters, unlike the parametersProvider fields of
     * UnbindCardFactory and AuthPaymentFactory, which yield TestParameters.
     */
    public final javax.inject.Provider parametersProvider;
    public final javax.inject.Provider tmxSessionProvider;
    public final javax.inject.Provider paymentAuthProvider;
    public final javax.inject.Provider tokensStorageProvider;
    public final javax.inject.Provider paymentOptionListProvider;
    public final javax.inject.Provider authInteractorProvider;
    public final javax.inject.Provider paymentRepositoryProvider;

    /**
     * Argument order here follows the field order, metrics first. It differs from the order
     * authViewModelProvider takes, so positions cannot be copied from the module signature.
     */
    public AuthViewModelProviderFactory(AuthModule module,
                                        javax.inject.Provider metricsProvider,
                                        javax.inject.Provider parametersProvider,
                                        javax.inject.Provider tmxSessionProvider,
                                        javax.inject.Provider paymentAuthProvider,
                                        javax.inject.Provider tokensStorageProvider,
                                        javax.inject.Provider paymentOptionListProvider,
                                        javax.inject.Provider authInteractorProvider,
                                        javax.inject.Provider paymentRepositoryProvider) {
        this.module = module;
        this.metricsProvider = metricsProvider;
        this.parametersProvider = parametersProvider;
        this.tmxSessionProvider = tmxSessionProvider;
        this.paymentAuthProvider = paymentAuthProvider;
        this.tokensStorageProvider = tokensStorageProvider;
        this.paymentOptionListProvider = paymentOptionListProvider;
        this.authInteractorProvider = authInteractorProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
    }

    @Override
    public final Object get() {
        // All eight providers are resolved up front in field order, metrics first. A provider that
        // throws or yields the wrong type therefore fails before the module method runs.
        MetricsReporter metricsReporter = (MetricsReporter) metricsProvider.get();
        PaymentParameters parameters = (PaymentParameters) parametersProvider.get();
        TmxSession tmxSession = (TmxSession) tmxSessionProvider.get();
        PaymentAuth paymentAuth = (PaymentAuth) paymentAuthProvider.get();
        TokensStorage tokensStorage = (TokensStorage) tokensStorageProvider.get();
        PaymentOptionList paymentOptionList = (PaymentOptionList) paymentOptionListProvider.get();
        AuthInteractor authInteractor = (AuthInteractor) authInteractorProvider.get();
        PaymentRepository paymentRepository = (PaymentRepository) paymentRepositoryProvider.get();
        // The module takes arguments in a different order from the fields: parameters, metrics,
        // paymentAuth, paymentRepository, paymentOptionList, tokensStorage, tmxSession,
        // authInteractor. The named locals keep that mapping explicit. Adding a dependency means
        // updating the field, the constructor, create() and this call together.
        return (s0_2) dagger.internal.Preconditions.checkNotNullFromProvides(
                AuthModule.authViewModelProvider(parameters, metricsReporter, paymentAuth, paymentRepository,
                        paymentOptionList, tokensStorage, tmxSession, authInteractor));
    }

    /**
     * All eight providers are typed javax.inject.Provider, so mixing up their order still compiles and only fails
     * at the casts in get().
     */
    public static AuthViewModelProviderFactory create(AuthModule module,
                                                      javax.inject.Provider metricsProvider,
                                                      javax.inject.Provider parametersProvider,
                                                      javax.inject.Provider tmxSessionProvider,
                                                      javax.inject.Provider paymentAuthProvider,
                                                      javax.inject.Provider tokensStorageProvider,
                                                      javax.inject.Provider paymentOptionListProvider,
                                                      javax.inject.Provider authInteractorProvider,
                                                      javax.inject.Provider paymentRepositoryProvider) {
        // Forwards in exactly the constructor's order, with no reordering.
        return new AuthViewModelProviderFactory(module, metricsProvider, parametersProvider, tmxSessionProvider,
                paymentAuthProvider, tokensStorageProvider, paymentOptionListProvider, authInteractorProvider,
                paymentRepositoryProvider);
    }
}
