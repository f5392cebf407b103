/*
 * Fetches the current Firebase token and sends it to the backend through KhlClient as a
 * Completable. Errors that are not IOExceptions are swallowed, so only IO failures reach the
 * caller.
 */
package ru.vellanix.apps.khl.gms.push;

import java.io.IOException;

import ru.vellanix.apps.khl.api.KhlClient;

import rx.Completable;
import rx.schedulers.Schedulers;

final class TokenRegistrationHelper {

    private static final String TAG = "RegisterToken";

    private final KhlClient mClient;

    public TokenRegistrationHelper(KhlClient client) {
        mClient = client;
    }

    Completable registerToken() {
        return FirebaseTokenProvider.token()
                .observeOn(Schedulers.io())
                .flatMapCompletable(this::sendToken)
                .onErrorComplete(this::isNonIoException);
    }

    private Completable sendToken(String token) {
        return mClient
                .notifyToken(token)
                .toCompletable()
                .doOnCompleted(() -> onTokenSent(token));
    }

    private void onTokenSent(String ignore) {
    }

    private boolean isNonIoException(Throwable t) {
        return !(t instanceof IOException);
    }
}
