package app.cast.session;

import app.cast.session.e1_2;
import app.cast.session.r_2;
import app.cast.session.u_2;
import app.cast.session.x0_2;

/**
 * Exposes session lookups from the manager; the config argument is accepted but not kept.
 */
final class SessionProviderAdapter extends x0_2 {

    final u_2 sessionManager;

    SessionProviderAdapter(u_2 sessionManager, e1_2 sessionConfig) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final f9.a_2 A(String sessionId) {
        r_2 session = this.sessionManager.a(sessionId);
        // An unknown id returns null instead of throwing.
        if(session == null) {
            return null;
        } else {
            return session.n();
        }
    }

    @Override
    public final String k() {
        return this.sessionManager.b();
    }

    @Override
    public final boolean u() {
        return this.sessionManager.d();
    }
}
