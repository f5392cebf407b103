package ru.evtatia.sdk.kassa.payments.contract.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.kassa.payments.logout.LogoutInteractor;
import ru.evtatia.sdk.kassa.payments.logout.LogoutRepository;

/**
 * LogoutFactory is a factory for LogoutInteractor.
 * It creates a LogoutInteractor based on the provided dependencies.
 */
public final class LogoutFactory implements Factory<LogoutInteractor> {

    /**
     * The module whose provideLogoutInteractor builds each result in get.
     */
    public final ContractModule module;
    /**
     * Typed as a Provider but always set from a ContractFactory, since the constructor accepts
     * only that type.
     */
    public final Provider<LogoutRepository> logoutProvider;

    /**
     * Constructs a new LogoutFactory.
     *
     * @param module The ContractModule.
     * @param logoutProvider The factory providing the LogoutRepository.
     */
    public LogoutFactory(ContractModule module, ContractFactory logoutProvider) {
        // Stored as given with no null check; a null argument only fails when get runs.
        this.module = module;
        this.logoutProvider = logoutProvider;
    }

    /**
     * Creates a new instance of LogoutFactory.
     *
     * @param module The ContractModule.
     * @param logoutProvider The factory providing the LogoutRepository.
     * @return A new instance of LogoutFactory.
     */
    public static LogoutFactory create(ContractModule module, ContractFactory logoutProvider) {
        // Returns a new factory on every call; nothing is cached here.
        return new LogoutFactory(
                module,
                logoutProvider
        );
    }

    /**
     * Provides an instance of LogoutInteractor.
     *
     * @return An instance of LogoutInteractor.
     */
    @Override
    public LogoutInteractor get() {
        // Each call obtains a fresh LogoutRepository from the ContractFactory, which in turn
        // queries all eleven of its providers.
        return Preconditions.checkNotNullFromProvides(module.provideLogoutInteractor(logoutProvider.get()));
    }
}
