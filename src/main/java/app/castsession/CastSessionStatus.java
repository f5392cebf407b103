/*
 * Exposes Cast connectivity as RxJava streams of booleans. stateChanges emits whether the
 * context's cast state differs from 1, starting with the current value, and gives each subscriber
 * its own listener. currentStatusStream is one shared stream of session events: true when a
 * started or resumed session has a media client, false on failure or end, with no initial value.
 * isConnected checks the current session directly. Listeners are added on subscription and removed
 * through the emitter's cancellation.
 */
package app.castsession;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import rx.Emitter;
import rx.Observable;

public final class CastSessionStatus implements SessionStatusSource {

	/**
	 * Forwards each cast state change to the emitter as a boolean.
	 */
	private static final class CastStateForwarder implements CastStateListener {

		private final Emitter emitter;

		public CastStateForwarder(Emitter emitter) {
			this.emitter = emitter;
		}

		@Override
		public void onCastStateChanged(int castState) {
			emitter.onNext(isNotIdleState(castState));
		}
	}

	/**
	 * Emits whether the session has a media client after a start or resume, and false after a
	 * failed start or an end.
	 */
	private static final class SessionStatusListener extends SessionEventAdapter {

		private final Emitter emitter;

		public SessionStatusListener(Emitter emitter) {
			this.emitter = emitter;
		}

		private void emitConnectionState(RemoteMediaClient client) {
			boolean connected = client != null;
			emitter.onNext(connected);
		}

		@Override
		public void onSessionStartFailed(Session session, int error) {
			notifyStartFailed((CastSession) session, error);
		}

		@Override
		public void onSessionStarted(Session session, String sessionId) {
			notifyStarted((CastSession) session, sessionId);
		}

		@Override
		public void onSessionEnded(Session session, int error) {
			notifyEnded((CastSession) session, error);
		}

		@Override
		public void onSessionResumed(Session session, boolean wasSuspended) {
			notifyResumed((CastSession) session, wasSuspended);
		}

		public void notifyStartFailed(CastSession castController, int error) {
			emitConnectionState(null);
		}

		public void notifyResumed(CastSession castController, boolean wasSuspended) {
			emitConnectionState(castController.getRemoteMediaClient());
		}

		public void notifyStarted(CastSession castController, String sessionId) {
			emitConnectionState(castController.getRemoteMediaClient());
		}

		public void notifyEnded(CastSession castController, int error) {
			emitConnectionState(null);
		}

	}

	/**
	 * Each subscription registers its own session listener; with LATEST backpressure, a slow
	 * subscriber sees only the newest value.
	 */
	private static Observable createStatusStream(CastContext context) {
		return Observable.create(emitter -> attachListener(context, (Emitter) emitter), Emitter.BackpressureMode.LATEST);
	}

	private static boolean isNotIdleState(int castState) {
		return castState != 1;
	}

	private static void removeListener(SessionManager stateStore, SessionStatusListener listener) {
		stateStore.removeSessionManagerListener(listener, CastSession.class);
	}

	private static void attachListener(CastContext context, Emitter emitter) {
		SessionStatusListener listener = new SessionStatusListener(emitter);
		SessionManager stateStore = context.getSessionManager();
		stateStore.addSessionManagerListener(listener, CastSession.class);
		emitter.setCancellation(() -> removeListener(stateStore, listener));
	}

	private final CastContext castContext;

	private final Observable statusStream;

	public CastSessionStatus(CastContext castContext) {
		this.castContext = castContext;
		// distinctUntilChanged drops repeated values. share makes all subscribers use a single
		// upstream listener, added on the first subscription and removed when the last one
		// unsubscribes.
		statusStream = createStatusStream(castContext).distinctUntilChanged().share();
	}

	/**
	 * The current state is emitted before the listener is added, so a subscriber gets a value at
	 * once.
	 */
	private void emitState(Emitter emitter) {
		emitter.onNext(isNotIdleState(castContext.getCastState()));
		CastStateListener listener = new CastStateForwarder(emitter);
		castContext.addCastStateListener(listener);
		emitter.setCancellation(() -> removeStateListener(listener));
	}

	@Override
	public Observable stateChanges() {
		// Not shared, unlike currentStatusStream; each subscriber registers its own cast state
		// listener.
		return Observable.create(emitter -> emitState((Emitter) emitter), Emitter.BackpressureMode.LATEST)
				.distinctUntilChanged();
	}

	@Override
	public Observable currentStatusStream() {
		return statusStream;
	}

	@Override
	public boolean isConnected() {
		SessionManager stateStore = castContext.getSessionManager();
		CastSession castController = stateStore.getCurrentCastSession();
		// Connected means a current session exists and has a media client.
		return castController != null && castController.getRemoteMediaClient() != null;
	}

	private void removeStateListener(CastStateListener castStateListener) {
		castContext.removeCastStateListener(castStateListener);
	}
}
