/*
 * Base session listener that casts each Session to CastSession. It forwards the resuming,
 * resume-failed, starting, ending and suspended callbacks to notify methods that do nothing by
 * default, so subclasses override only the ones they need. The started, start-failed, ended and
 * resumed callbacks are left for subclasses to implement. The cast assumes the listener is
 * registered for CastSession.
 */
package app.castsession;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

public abstract class SessionEventAdapter implements SessionManagerListener {

	@Override
	public void onSessionResuming(Session session, String sessionId) {
		notifyResuming((CastSession) session, sessionId);
	}

	@Override
	public void onSessionResumeFailed(Session session, int error) {
		notifyResumeFailed((CastSession) session, error);
	}

	@Override
	public void onSessionStarting(Session session) {
		notifyStarting((CastSession) session);
	}

	@Override
	public void onSessionEnding(Session session) {
		notifyEnding((CastSession) session);
	}

	@Override
	public void onSessionSuspended(Session session, int reason) {
		notifySuspended((CastSession) session, reason);
	}

	public void notifyEnding(CastSession castController) {
	}

	public void notifySuspended(CastSession castController, int reason) {
	}

	public void notifyResuming(CastSession castController, String sessionId) {
	}

	public void notifyResumeFailed(CastSession castController, int error) {
	}

	public void notifyStarting(CastSession castController) {
	}
}
