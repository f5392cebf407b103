package ru.evtatia.sdk.kassa.payments.userAuth.di;

import ru.evtatia.sdk.auth.transferData.TransferDataRepository;
import ru.evtatia.sdk.kassa.payments.userAuth.AuthInteractor;

/**
 * Wraps a TransferDataRepository into an AuthInteractor; a new one is built on every get().
 */
public final class AuthInteractorFactory implements oc.c_2 {

    public final AuthModule module;
    public final pc.a_2 repositoryProvider;

    public AuthInteractorFactory(AuthModule module,
                                 pc.a_2 repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final Object get() {
        return (AuthInteractor) oc.f_2.d(
                AuthModule.authInteractor((TransferDataRepository) repositoryProvider.get()));
    }

    public static AuthInteractorFactory create(AuthModule module,
                                               pc.a_2 repositoryProvider) {
        return new AuthInteractorFactory(module, repositoryProvider);
    }
}
