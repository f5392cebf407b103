package app.cast.session;

/**
 * Receives session lifecycle events: starting, resuming, suspended and ending states, each with
 * its session.
 */
public interface SessionEventListener {
    void onSessionEnded(r_2 session);

    void onSessionEnding(r_2 session);

    void onSessionResumeFailed(r_2 session, int code);

    void onSessionResumed(r_2 session, String value);

    void onSessionResuming(r_2 session, int code);

    void onSessionStartFailed(r_2 session, int code);

    void onSessionStarted(r_2 session, String value);

    void onSessionStarting(r_2 session, int code);

    void onSessionSuspended(r_2 session, boolean flag);
}
