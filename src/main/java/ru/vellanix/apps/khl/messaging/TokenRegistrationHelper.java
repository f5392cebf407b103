/*
 * Fetches a messaging token from the provider and sends its string and type to the server through
 * the client, switching to the IO scheduler after the token arrives. The whole chain is one
 * Completable. Failures other than IOException are swallowed so it completes, while an IOException
 * still reaches the subscriber as an error.
 */
package ru.vellanix.apps.khl.messaging;

import java.io.IOException;

import ru.vellanix.apps.khl.api.KhlClient;

import rx.Completable;
import rx.schedulers.Schedulers;

/**
 * Registers token to server.
 */
final class TokenRegistrationHelper {

    private static final String TAG = "RegisterToken";

    private final KhlClient mClient;
    private final MessagingTokenProvider mTokenProvider;

    public TokenRegistrationHelper(KhlClient client, MessagingTokenProvider tokenProvider) {
        mClient = client;
        mTokenProvider = tokenProvider;
    }

    Completable registerToken() {
        return mTokenProvider.token()
                .observeOn(Schedulers.io())
                .flatMapCompletable(this::sendToken)
                .onErrorComplete(this::isNonIoException);
    }

    private Completable sendToken(MessagingToken token) {
        return mClient
                .notifyToken(token.getToken(), token.getType())
                .doOnCompleted(() -> onTokenSent(token));
    }

    /**
     * Returns true for every error except IOException, which is how registerToken turns those
     * errors into normal completion.
     */
    private boolean isNonIoException(Throwable e) {
        return !(e instanceof IOException);
    }

    private void onTokenSent(@SuppressWarnings("unused") MessagingToken token) {
    }
}
