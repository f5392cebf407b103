/*
 * Turns Google Cast framework callbacks into RxJava boolean streams and also offers a synchronous
 * check. connectionPossibility registers its own CastStateListener for each subscription and
 * reports whether any cast device is available. connectionsAvailability listens to session manager
 * events and reports whether a session with a remote media client exists. That stream is built
 * once in the constructor and shared, so all subscribers use one listener registration.
 * hasConnection reads the current session directly, without any listener.
 */
package ru.vellanix.apps.khl.cast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import rx.Emitter;
import rx.Observable;

public final class CastConnection implements CastConnectionHelper {

    private final CastContext mCastContext;
    /**
     * One shared stream for every caller. distinctUntilChanged runs before share, so a
     * started-then-resumed sequence (true, true) reaches subscribers as a single true. The session
     * listener stays registered only while at least one subscriber exists.
     */
    private final Observable<Boolean> mConnectionAvailability;

    public CastConnection(CastContext castContext) {
        mCastContext = castContext;
        mConnectionAvailability = connectionAvailability(mCastContext)
                .distinctUntilChanged()
                .share();
    }

    @Override
    public boolean hasConnection() {
        final CastSession session = mCastContext.getSessionManager().getCurrentCastSession();
        // Both a current session and its remote media client are required; a session without a
        // client counts as no connection.
        return session != null && session.getRemoteMediaClient() != null;
    }

    @Override
    public Observable<Boolean> connectionPossibility() {
        return Observable.<Boolean>create(
                emitter -> {
                    // The current state is emitted before the listener is added, so a subscriber
                    // gets a value at once. For example, a starting state other than
                    // NO_DEVICES_AVAILABLE emits true, and a later callback that also maps to true
                    // is dropped by distinctUntilChanged.
                    emitter.onNext(isConnectionPossible(mCastContext.getCastState()));
                    final CastStateListener listener = new StateListener(emitter);
                    mCastContext.addCastStateListener(listener);
                    // Unsubscribing removes this subscription's listener, so listeners do not pile
                    // up on the shared CastContext.
                    emitter.setCancellation(() -> mCastContext.removeCastStateListener(listener));
                },
                Emitter.BackpressureMode.LATEST)
                .distinctUntilChanged();
    }

    private static Observable<Boolean> connectionAvailability(final CastContext castContext) {
        return Observable.<Boolean>create(
                emitter -> {
                    final CastSessionListener listener = new CastSessionListener(emitter);
                    SessionManager sessionManager = castContext.getSessionManager();
                    sessionManager.addSessionManagerListener(listener, CastSession.class);
                    emitter.setCancellation(() -> sessionManager.removeSessionManagerListener(listener, CastSession.class));
                },
                Emitter.BackpressureMode.LATEST);
    }

    private static boolean isConnectionPossible(int state) {
        // Every state except NO_DEVICES_AVAILABLE counts as possible, including connecting and
        // connected.
        return state != CastState.NO_DEVICES_AVAILABLE;
    }

    @Override
    public Observable<Boolean> connectionsAvailability() {
        return mConnectionAvailability;
    }

    private static final class StateListener implements CastStateListener {

        private final Emitter<Boolean> mEmitter;

        public StateListener(final Emitter<Boolean> emitter) {
            mEmitter = emitter;
        }

        @Override
        public void onCastStateChanged(int newState) {
            mEmitter.onNext(isConnectionPossible(newState));
        }
    }

    /**
     * Only the started, ended, resumed and suspended callbacks are overridden; starting, ending
     * and failure callbacks fall through to the no-op base class.
     */
    private static final class CastSessionListener extends DefaultCastSessionManagerListener {

        private final Emitter<Boolean> mEmitter;

        public CastSessionListener(final Emitter<Boolean> emitter) {
            mEmitter = emitter;
        }

        @Override
        public void onSessionStarted(CastSession castSession, String sessionId) {
            onRemoteClientChanged(castSession.getRemoteMediaClient());
        }

        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            // Any end, whatever its error code, reports false.
            onRemoteClientChanged(null);
        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            // A resumed session reports true only if it already has a remote media client.
            onRemoteClientChanged(castSession.getRemoteMediaClient());
        }

        @Override
        public void onSessionSuspended(CastSession castSession, int reason) {
            // A suspension counts as a lost connection regardless of its reason, and a later
            // resume can report true again.
            onRemoteClientChanged(null);
        }

        private void onRemoteClientChanged(RemoteMediaClient remoteMediaClient) {
            mEmitter.onNext(remoteMediaClient != null);
        }
    }

}
