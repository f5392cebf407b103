package app.castsession;

import app.cast.session.CastController;
import app.cast.session.Session;
import app.cast.session.SessionEventListener;

/**
 * Turns session callbacks into notify methods that take a CastController and do nothing by
 * default. Subclasses override only the events they need. Each casts the session without a check,
 * so it must be a CastController.
 */
public abstract class SessionEventAdapter implements SessionEventListener {

	@Override
	public void onSessionResuming(Session session, String sessionId) {
		notifyResuming((CastController) session, sessionId);
	}

	@Override
	public void onSessionResumeFailed(Session session, int error) {
		notifyResumeFailed((CastController) session, error);
	}

	@Override
	public void onSessionStarting(Session session) {
		notifyStarting((CastController) session);
	}

	@Override
	public void onSessionEnding(Session session) {
		notifyEnding((CastController) session);
	}

	@Override
	public void onSessionSuspended(Session session, int reason) {
		notifySuspended((CastController) session, reason);
	}

	public void notifyEnding(CastController castController) {
	}

	public void notifySuspended(CastController castController, int reason) {
	}

	public void notifyResuming(CastController castController, String sessionId) {
	}

	public void notifyResumeFailed(CastController castController, int error) {
	}

	public void notifyStarting(CastController castController) {
	}
}
