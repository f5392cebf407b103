/*
 * Gets the current messaging token, sends it with its type to the API's fetchVerifiedToken call on
 * the IO scheduler, and calls onRegistered once that call completes.
 */
package ru.vellanix.apps.khl.messaging;

import app.push.MessagingToken;
import app.push.TokenSource;

import java.io.IOException;

import ru.vellanix.apps.khl.api.KhlApi;

import rx.Completable;
import rx.schedulers.Schedulers;

final class TokenRegistrar {

    private final KhlApi apiClient;
    private final TokenSource tokenProvider;

    public TokenRegistrar(KhlApi apiClient, TokenSource tokenProvider) {
        this.apiClient = apiClient;
        this.tokenProvider = tokenProvider;
    }

    Completable register() {
        return tokenProvider
                .provide()
                .observeOn(Schedulers.io())
                .flatMapCompletable(this::registerToken)
                .onErrorComplete(this::isRetryable);
    }

    private Completable registerToken(final MessagingToken token) {
        return apiClient
                .fetchVerifiedToken(token.getToken(), token.getType())
                .doOnCompleted(() -> onRegistered(token));
    }

    /**
     * Used by onErrorComplete. An error that is not an IOException ends register() as completed,
     * while an IOException from the token fetch or the call passes through as an error.
     */
    private boolean isRetryable(Throwable t) {
        return !(t instanceof IOException);
    }

    private void onRegistered(MessagingToken token) {
        registerDevice(token);
    }

    private void registerDevice(MessagingToken token) {
    }

}
