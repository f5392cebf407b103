package ru.evtatia.sdk.kassa.payments.userAuth.di;

import android.content.Context;

import ru.evtatia.sdk.auth.api.account.AccountRepository;
import ru.evtatia.sdk.kassa.payments.http.HttpClient;

/**
 * Builds an AccountRepository from a Context and an HttpClient on each get().
 */
public final class AccountRepositoryFactory implements oc.c_2 {

    public final AuthModule module;
    public final pc.a_2 contextProvider;
    public final pc.a_2 httpProvider;

    public AccountRepositoryFactory(AuthModule module,
                                    pc.a_2 contextProvider,
                                    pc.a_2 httpProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.httpProvider = httpProvider;
    }

    @Override
    public final Object get() {
        // The context is read before the HTTP client; both are cast, so a provider of the wrong
        // type fails here with ClassCastException.
        return (AccountRepository) oc.f_2.d(
                AuthModule.accountRepository((Context) contextProvider.get(), (HttpClient) httpProvider.get()));
    }

    public static AccountRepositoryFactory create(AuthModule module,
                                                  pc.a_2 contextProvider,
                                                  pc.a_2 httpProvider) {
        return new AccountRepositoryFactory(module, contextProvider, httpProvider);
    }
}
