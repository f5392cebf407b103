/*
 * Supplies Firebase Cloud Messaging tokens as MessagingToken values tagged TokenType.FCM, by
 * mapping the string token that FcmTokens fetches for the given FirebaseApp.
 */
package messaging;

import com.google.firebase.FirebaseApp;

import app.push.MessagingToken;
import app.push.TokenSource;

import ru.vellanix.apps.khl.model.TokenType;

import rx.Single;

public final class FcmTokenSource implements TokenSource {

    private final FirebaseApp componentContainer;

    public FcmTokenSource() {
        // A null container makes the token fetch fall back to FirebaseApp.getInstance() when it runs.
        this(null);
    }

    public FcmTokenSource(FirebaseApp componentContainer) {
        this.componentContainer = componentContainer;
    }

    @Override
    public Single<MessagingToken> provide() {
        // Each subscription to the returned Single starts its own token fetch; a fetch error
        // passes through unchanged.
        return FcmTokens.observeToken(this.componentContainer)
                .map(token -> createToken((String) token));
    }

    private static MessagingToken createToken(String token) {
        return new MessagingToken(token, TokenType.FCM);
    }

}
