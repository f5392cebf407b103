/*
 * Adapts the static Firebase token lookup to MessagingTokenProvider by wrapping each token string
 * in a MessagingToken tagged FCM.
 */
package ru.vellanix.apps.khl.messaging.firebase;

import com.google.firebase.FirebaseApp;

import ru.vellanix.apps.khl.messaging.MessagingToken;
import ru.vellanix.apps.khl.messaging.MessagingTokenProvider;
import ru.vellanix.apps.khl.model.TokenType;

import rx.Single;

public final class FirebaseMessagingTokenProvider implements MessagingTokenProvider {

    private final FirebaseApp mFirebaseApp;

    /**
     * Passes a null app, so FirebaseTokenProvider resolves the default FirebaseApp on each
     * subscription instead.
     */
    public FirebaseMessagingTokenProvider() {
        this(null);
    }

    public FirebaseMessagingTokenProvider(FirebaseApp firebaseApp) {
        mFirebaseApp = firebaseApp;
    }

    @Override
    public Single<MessagingToken> token() {
        return FirebaseTokenProvider
                .token(mFirebaseApp)
                .map(s -> new MessagingToken(s, TokenType.FCM));
    }
}
