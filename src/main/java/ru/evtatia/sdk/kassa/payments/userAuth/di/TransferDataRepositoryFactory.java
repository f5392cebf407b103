/*
 * Supplies a TransferDataRepository, the dependency AuthInteractorFactory consumes, from a
 * Context, PaymentParameters and an ApiEndpoints. get() resolves the three providers in that
 * order, calls AuthModule.transferDataRepository and throws a NullPointerException if it returns
 * null.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di;

import android.content.Context;

import ru.evtatia.sdk.auth.transferData.TransferDataRepository;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.http.ApiEndpoints;

public final class TransferDataRepositoryFactory implements dagger.internal.Factory {

    public final AuthModule module;
    public final javax.inject.Provider contextProvider;
    /**
     * This provider yields PaymentParameters, as in AuthViewModelProviderFactory, not the
     * TestParameters used by the unbind and payment factories.
     */
    public final javax.inject.Provider parametersProvider;
    /**
     * Despite its name, httpProvider must yield an ApiEndpoints, matching
     * AccountRepositoryFactory's provider of the same name.
     */
    public final javax.inject.Provider httpProvider;

    public TransferDataRepositoryFactory(AuthModule module,
                                         javax.inject.Provider contextProvider,
                                         javax.inject.Provider parametersProvider,
                                         javax.inject.Provider httpProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
        this.httpProvider = httpProvider;
    }

    @Override
    public final Object get() {
        return (TransferDataRepository) dagger.internal.Preconditions.checkNotNullFromProvides(
                AuthModule.transferDataRepository((Context) contextProvider.get(),
                        (PaymentParameters) parametersProvider.get(), (ApiEndpoints) httpProvider.get()));
    }

    public static TransferDataRepositoryFactory create(AuthModule module,
                                                       javax.inject.Provider contextProvider,
                                                       javax.inject.Provider parametersProvider,
                                                       javax.inject.Provider httpProvider) {
        return new TransferDataRepositoryFactory(module, contextProvider, parametersProvider, httpProvider);
    }
}
