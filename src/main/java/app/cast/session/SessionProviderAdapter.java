/*
 * Adapts a SessionProvider to the x0_2 interface. A creates a session for an id and returns the
 * result of zzm, or null when no session is created. k and u pass through the app id and the
 * availability.
 */
package app.cast.session;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.cast.framework.Session;

import app.cast.session.e1_2;
import app.cast.session.x0_2;

final class SessionProviderAdapter extends x0_2 {

    final SessionProvider sessionManager;

    SessionProviderAdapter(SessionProvider sessionManager, e1_2 sessionConfig) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final IObjectWrapper A(String sessionId) {
        Session session = this.sessionManager.createSession(sessionId);
        if(session == null) {
            return null;
        } else {
            return session.zzm();
        }
    }

    @Override
    public final String k() {
        return this.sessionManager.getAppId();
    }

    @Override
    public final boolean u() {
        return this.sessionManager.isAvailable();
    }
}
