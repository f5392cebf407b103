/*
 * Supplies an AccountRepository built by AuthModule.accountRepository from an Android Context and
 * an ApiEndpoints. Each get() resolves both providers, context first. checkNotNullFromProvides
 * turns a null result into a NullPointerException rather than an injected null.
 */
package ru.evtatia.sdk.kassa.payments.userAuth.di;

import android.content.Context;

import ru.evtatia.sdk.auth.api.account.AccountRepository;
import ru.evtatia.sdk.kassa.payments.http.ApiEndpoints;

public final class AccountRepositoryFactory implements dagger.internal.Factory {

    public final AuthModule module;
    public final javax.inject.Provider contextProvider;
    /**
     * Despite its name, this provider must yield an ApiEndpoints, the same type
     * AuthMembersInjector stores as Auth.httpClient.
     */
    public final javax.inject.Provider httpProvider;

    public AccountRepositoryFactory(AuthModule module,
                                    javax.inject.Provider contextProvider,
                                    javax.inject.Provider httpProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.httpProvider = httpProvider;
    }

    @Override
    public final Object get() {
        return (AccountRepository) dagger.internal.Preconditions.checkNotNullFromProvides(
                AuthModule.accountRepository((Context) contextProvider.get(), (ApiEndpoints) httpProvider.get()));
    }

    public static AccountRepositoryFactory create(AuthModule module,
                                                  javax.inject.Provider contextProvider,
                                                  javax.inject.Provider httpProvider) {
        return new AccountRepositoryFactory(module, contextProvider, httpProvider);
    }
}
