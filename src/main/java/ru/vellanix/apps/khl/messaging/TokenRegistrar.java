package ru.vellanix.apps.khl.messaging;

import app.push.MessagingToken;
import app.push.TokenSource;

import java.io.IOException;

import ru.vellanix.apps.khl.api.KhlApi;

import ym.a_2;

/**
 * Fetches the messaging token and registers it with the API.
 */
final class TokenRegistrar {

    private final KhlApi apiClient;
    private final TokenSource tokenProvider;

    public TokenRegistrar(KhlApi apiClient, TokenSource tokenProvider) {
        this.apiClient = apiClient;
        this.tokenProvider = tokenProvider;
    }

    a_2 register() {
        return tokenProvider
                .provide()
                .s(mn.a_2.d())
                .l(this::registerToken)
                .x(this::isRetryable);
    }

    private a_2 registerToken(final MessagingToken token) {
        return apiClient
                .fetchVerifiedToken(token.getToken(), token.getType())
                .l(() -> onRegistered(token));
    }

    private boolean isRetryable(Throwable t) {
        return !(t instanceof IOException);
    }

    private void onRegistered(MessagingToken token) {
        registerDevice(token);
    }

    private void registerDevice(MessagingToken token) {
    }

}
