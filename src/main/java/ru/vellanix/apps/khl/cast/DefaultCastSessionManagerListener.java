/*
 * Gives every SessionManagerListener<CastSession> callback an empty body, so a subclass overrides
 * only the events it cares about. CastConnection's session listener, for example, handles started,
 * ended, resumed and suspended and inherits the rest. The class is neither final nor abstract, so
 * it can also be registered as is, in which case it ignores every session event.
 */
package ru.vellanix.apps.khl.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public class DefaultCastSessionManagerListener implements SessionManagerListener<CastSession> {

    @Override
    public void onSessionStarting(CastSession castSession) {
        // Do nothing
    }

    @Override
    public void onSessionStarted(CastSession castSession, String s) {
        // Do nothing
    }

    @Override
    public void onSessionStartFailed(CastSession castSession, int i) {
        // Do nothing
    }

    @Override
    public void onSessionEnding(CastSession castSession) {
        // Do nothing
    }

    @Override
    public void onSessionEnded(CastSession castSession, int i) {
        // Do nothing
    }

    @Override
    public void onSessionResuming(CastSession castSession, String s) {
        // Do nothing
    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean b) {
        // Do nothing
    }

    @Override
    public void onSessionResumeFailed(CastSession castSession, int i) {
        // Do nothing
    }

    @Override
    public void onSessionSuspended(CastSession castSession, int i) {
        // Do nothing
    }
}
