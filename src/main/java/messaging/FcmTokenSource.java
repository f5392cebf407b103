package messaging;

import ab.e_2;

import app.push.MessagingToken;
import app.push.TokenSource;

import ru.vellanix.apps.khl.model.TokenType;

import ym.j_2;

/**
 * Wraps the FCM token stream so each token carries the FCM token type.
 */
public final class FcmTokenSource implements TokenSource {

    private final e_2 componentContainer;

    public FcmTokenSource() {
        // A null container makes the token fetch fall back to e_2.l() when it runs.
        this(null);
    }

    public FcmTokenSource(e_2 componentContainer) {
        this.componentContainer = componentContainer;
    }

    @Override
    public j_2 provide() {
        // Each emitted raw token string is mapped into a MessagingToken tagged FCM.
        return FcmTokens.observeToken(this.componentContainer)
                .q(token -> createToken((String) token));
    }

    private static MessagingToken createToken(String token) {
        return new MessagingToken(token, TokenType.FCM);
    }

}
