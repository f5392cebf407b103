/*
 * Callbacks for each stage of a Session's start, resume, suspension and end; each receives the
 * Session, and most also get an int code, a String or a boolean flag.
 */
package app.cast.session;

import com.google.android.gms.cast.framework.Session;

public interface SessionEventListener {
    void onSessionEnded(Session session);

    void onSessionEnding(Session session);

    void onSessionResumeFailed(Session session, int code);

    void onSessionResumed(Session session, String value);

    void onSessionResuming(Session session, int code);

    void onSessionStartFailed(Session session, int code);

    void onSessionStarted(Session session, String value);

    void onSessionStarting(Session session, int code);

    void onSessionSuspended(Session session, boolean flag);
}
