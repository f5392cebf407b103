/*
 * Supplies an AuthInteractor by passing the TransferDataRepository from its single provider to
 * AuthModule.authInteractor; TransferDataRepositoryFactory produces that type. It throws a
 * NullPointerException if the module returns null.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di;

import ru.evtatia.sdk.auth.transferData.TransferDataRepository;
import ru.evtatia.sdk.kassa.payments.userAuth.AuthInteractor;

public final class AuthInteractorFactory implements dagger.internal.Factory {

    public final AuthModule module;
    public final javax.inject.Provider repositoryProvider;

    public AuthInteractorFactory(AuthModule module,
                                 javax.inject.Provider repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final Object get() {
        // The provider is resolved on every get() call, so whether two interactors share one
        // repository depends on that provider's scope.
        return (AuthInteractor) dagger.internal.Preconditions.checkNotNullFromProvides(
                AuthModule.authInteractor((TransferDataRepository) repositoryProvider.get()));
    }

    public static AuthInteractorFactory create(AuthModule module,
                                               javax.inject.Provider repositoryProvider) {
        return new AuthInteractorFactory(module, repositoryProvider);
    }
}
