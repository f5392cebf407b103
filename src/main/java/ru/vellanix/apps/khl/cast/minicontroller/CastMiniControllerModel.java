/*
 * Follows the current Cast session's remote media client and turns its state into three replaying
 * streams: the item to show, progress as a 0..1 fraction, and a PlaybackState. Session events,
 * start and stop all change the client through setRemoteMediaClient. That method moves the status
 * and progress listeners to the new client and recomputes everything through refreshState.
 * refreshState runs on every status, metadata or queue update, while progress ticks arrive on
 * their own.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

import app.castsession.PlaybackUpdateListener;
import app.castsession.SessionEventAdapter;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class CastMiniControllerModel implements CastMiniControllerContract.Model {

    private final CastContext castContext;
    /**
     * Each relay starts with an empty value and replays its latest value, so a presenter that
     * subscribes later still gets the current state at once.
     */
    private final BehaviorRelay<MiniControllerItem> titleSubject = BehaviorRelay.create(MiniControllerItem.EMPTY);
    private final BehaviorRelay<Float> progressSubject = BehaviorRelay.create(0.0f);
    private final BehaviorRelay<PlaybackState> playerStateSubject = BehaviorRelay.create(PlaybackState.NONE);
    /**
     * The client calls this with a position and a duration; only the position is passed on.
     */
    private final RemoteMediaClient.ProgressListener progressListener = (position, duration) -> this.onProgressChanged(position, duration);
    private final RemoteMediaClient.Callback statusListener = new PlaybackUpdateListener() {
        @Override
        public void onStatusUpdated() {
            CastMiniControllerModel.this.refreshState();
        }

        @Override
        public void onMetadataUpdated() {
            CastMiniControllerModel.this.refreshState();
        }

        @Override
        public void onQueueStatusUpdated() {
            CastMiniControllerModel.this.refreshState();
        }
    };
    /**
     * Maps session events onto the client: a started or resumed session installs its client, while
     * a failed start, an ending session or an ended session clears it.
     */
    private final SessionManagerListener sessionListener = new SessionEventAdapter() {

        @Override
        public void onSessionStartFailed(Session session, int error) {
            onSessionStartFailed((CastSession) session, error);
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            onSessionStarted((CastSession) session, sessionId);
        }

        @Override
        public void onSessionEnding(Session session) {
            notifyEnding((CastSession) session);
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            // An ended session goes to the resume-failed helper, which clears the client.
            onSessionResumeFailed((CastSession) session, error);
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            onSessionResumed((CastSession) session, wasSuspended);
        }

        @Override
        public void notifyEnding(CastSession castSession) {
            CastMiniControllerModel.this.setRemoteMediaClient(null);
        }

        public void onSessionStartFailed(CastSession castSession, int errorCode) {
            CastMiniControllerModel.this.setRemoteMediaClient(null);
        }

        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            CastMiniControllerModel.this.setRemoteMediaClient(castSession.getRemoteMediaClient());
        }

        public void onSessionStarted(CastSession castSession, String sessionId) {
            CastMiniControllerModel.this.setRemoteMediaClient(castSession.getRemoteMediaClient());
        }

        public void onSessionResumeFailed(CastSession castSession, int error) {
            CastMiniControllerModel.this.setRemoteMediaClient(null);
        }
    };
    private RemoteMediaClient remoteMediaClient;

    CastMiniControllerModel(CastContext castContext) {
        this.castContext = castContext;
    }

    private void refreshState() {
        // With no client, the media info is null and the state is 0, which the mapping below
        // treats as NONE.
        final MediaInfo mediaInfo = this.remoteMediaClient == null ? null : this.remoteMediaClient.getMediaInfo();
        final int playerState = this.remoteMediaClient == null ? 0 : this.remoteMediaClient.getPlayerState();
        // states 0 and 1 map to PlaybackState.NONE
        final boolean isPlaying = playerState != 0 && playerState != 1;
        final MiniControllerItem item;
        // A visible item needs media info and a state other than 0 or 1. For example, state 3 with
        // loaded media builds an item from its metadata, while state 1 always gives EMPTY.
        if (mediaInfo == null || !isPlaying) {
            item = MiniControllerItem.EMPTY;
        } else {
            final MediaMetadata metadata = mediaInfo.getMetadata();
            if (metadata == null) {
                // Media without metadata still gives a visible item with a null title and image;
                // it is equal to EMPTY but is a different instance.
                item = new MiniControllerItem(null, null);
            } else {
                item = new MiniControllerItem(
                        metadata.getString("com.google.android.gms.cast.metadata.TITLE"),
                        CastMiniControllerModel.getImageUrl(metadata)
                );
            }
        }
        this.titleSubject.call(item);
        // Compared by identity, so only the shared EMPTY instance resets progress and state.
        if (item == MiniControllerItem.EMPTY) {
            // With 0 and 0, updateProgress takes its else branch, so the progress pushed here is
            // 1.0.
            this.updateProgress(0, 0);
            this.updatePlayerState(0);
        } else {
            this.updateProgress(
                    this.remoteMediaClient.getApproximateStreamPosition(),
                    this.remoteMediaClient.getStreamDuration()
            );
            this.updatePlayerState(playerState);
        }
    }

    private static String getImageUrl(MediaMetadata metadata) {
        final List<WebImage> images = metadata.getImages();
        // Only the first image is used; an empty list gives a null URL.
        final WebImage image = images.isEmpty() ? null : images.get(0);
        return image != null ? image.getUrl().toString() : null;
    }

    private void updateProgress(long position, long duration) {
        final float progress;
        // Gives position divided by duration while position is below duration, so 30000 of 120000
        // gives 0.25. Otherwise it gives 1.0, which includes a zero duration with a position of 0.
        if (position < duration) {
            progress = (1.0f * position) / duration;
        } else {
            progress = 1.0f;
        }
        this.progressSubject.call(progress);
    }

    private void onProgressChanged(long position, long duration) {
        // The duration comes from the current client, not from the listener argument; with no
        // client it is 0, so any position of 0 or more gives 1.0.
        this.updateProgress(position, this.remoteMediaClient == null ? 0 : this.remoteMediaClient.getStreamDuration());
    }

    private void updatePlayerState(int playerState) {
        final PlaybackState state;
        switch(playerState) {
            case 0:
            case 1:
                state = PlaybackState.NONE;
                break;
            case 2:
                state = PlaybackState.PLAYING;
                break;
            case 3:
                state = PlaybackState.PAUSED;
                break;
            case 4:
            case 5:
                state = PlaybackState.BUFFERING;
                break;
            default:
                // Any state outside 0 to 5 throws.
                throw new AssertionFailure();
        }
        this.playerStateSubject.call(state);
    }

    private void setRemoteMediaClient(RemoteMediaClient remoteMediaClient) {
        // Setting the same client again, including null over null, returns without a refresh.
        if (this.remoteMediaClient == remoteMediaClient) {
            return;
        }
        if (this.remoteMediaClient != null) {
            // The old client is detached first so its callbacks stop reaching this model.
            this.remoteMediaClient.unregisterCallback(this.statusListener);
            this.remoteMediaClient.removeProgressListener(this.progressListener);
        }
        this.remoteMediaClient = remoteMediaClient;
        if (remoteMediaClient != null) {
            this.remoteMediaClient.registerCallback(this.statusListener);
            // Progress ticks are requested every 1000 ms.
            this.remoteMediaClient.addProgressListener(this.progressListener, 1000);
        }
        // Also runs for null, which pushes EMPTY and NONE.
        this.refreshState();
    }

    @Override
    public Observable<PlaybackState> observePlayerState() {
        // Repeated states are dropped so the view is not re-rendered on every status update, and a
        // slow subscriber gets only the latest value.
        return this.playerStateSubject.onBackpressureLatest().distinctUntilChanged();
    }

    @Override
    public void togglePlayPause() {
        if (this.remoteMediaClient == null) {
            return;
        }
        final int state = this.remoteMediaClient.getPlayerState();
        // state 3 maps to PlaybackState.PAUSED
        if (state == 3) {
            this.remoteMediaClient.play();
        } else {
            this.remoteMediaClient.pause();
        }
    }

    @Override
    public Observable<Float> observeProgress() {
        // Progress is not deduplicated, so every tick is delivered even when the value has not
        // changed.
        return this.progressSubject
                .onBackpressureLatest();
    }

    @Override
    public Observable<MiniControllerItem> observeTitle() {
        // Two items count as the same only if they are equal and both or neither is the EMPTY
        // instance. So an item with a null title and image still passes after EMPTY and shows the
        // controller.
        return this.titleSubject
                .onBackpressureLatest()
                .distinctUntilChanged((previous, current) -> previous.equals(current)
                        && (previous == MiniControllerItem.EMPTY) == (current == MiniControllerItem.EMPTY));
    }

    @Override
    public void start() {
        final SessionManager sessionManager = this.castContext.getSessionManager();
        sessionManager.addSessionManagerListener(this.sessionListener, CastSession.class);
        // Reading the current session here picks up a session that was already running before
        // start.
        final CastSession session = sessionManager.getCurrentCastSession();
        this.setRemoteMediaClient(session == null ? null : session.getRemoteMediaClient());
    }

    @Override
    public void stop() {
        final SessionManager sessionManager = this.castContext.getSessionManager();
        sessionManager.removeSessionManagerListener(this.sessionListener, CastSession.class);
        // Clearing the client detaches its listeners and resets the streams to their empty state.
        this.setRemoteMediaClient(null);
    }
}
