/*
 * Plays videos on a Cast receiver through its RemoteMediaClient, behind the app's Player
 * interface. setVideo builds a MediaInfo, resets local state, attaches to the current Cast session
 * and loads the media. If no session exists yet, the load waits until the session listener
 * supplies a client. Receiver status updates flow into updateState, which maps them to the
 * PLAYBACK_STATE_* constants and fires the external listeners only when the state changes. Play
 * and seek requests made before the first PLAYING status are stored and applied at that moment.
 * mDisableStateUpdate and mLoadGeneration keep status left over from earlier media from reaching
 * listeners until the newest load answers.
 */
package ru.vellanix.apps.khl.player.cast;

import android.view.Surface;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import ru.vellanix.apps.khl.cast.DefaultCastSessionManagerListener;
import ru.vellanix.apps.khl.cast.DefaultRemoteMediaCientListener;
import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.player.listeners.AdListener;
import ru.vellanix.apps.khl.player.listeners.OnBufferingListener;
import ru.vellanix.apps.khl.player.listeners.OnCompletionListener;
import ru.vellanix.apps.khl.player.listeners.OnErrorListener;
import ru.vellanix.apps.khl.player.listeners.OnPlayPauseListener;
import ru.vellanix.apps.khl.player.listeners.OnPreparedListener;
import ru.vellanix.apps.khl.player.listeners.VideoListener;
import ru.vellanix.apps.khl.player.model.entities.Video;
import ru.vellanix.apps.khl.utils.Impossibru;

public final class Castplayer implements Player {

    /**
     * Both sentinels are -1 and double as "nothing known" for durations and for every position
     * field below.
     */
    public static final int UNKNOWN_DURATION = -1;
    public static final int NO_POSITION = -1;

    /**
     * These values must match what CastplayerUtils.getPlaybackState returns, because updateState
     * throws for any other value.
     */
    static final int PLAYBACK_STATE_IDLE = 1;
    static final int PLAYBACK_STATE_BUFFERING = 2;
    static final int PLAYBACK_STATE_PLAYING = 3;
    static final int PLAYBACK_STATE_PAUSED = 4;
    static final int PLAYBACK_STATE_ENDED = 5;
    static final int PLAYBACK_STATE_ERROR = 6;
    /**
     * Interval at which the receiver pushes position samples to mProgressListener.
     */
    private static final long PROGRESS_UPDATE_PERIOD_MS = 1000;
    /**
     * Seek target used to jump a live stream to its latest point; getCurrentPosition reports any
     * position at or above it as UNKNOWN_DURATION, and maybeUpdateMaxPosition ignores it.
     */
    private static final int LIVE_STREAM_INITIAL_SEEK = Integer.MAX_VALUE;

    private final CastContext mCastContext;
    private final CustomDataInjector mCustomDataInjector;
    /**
     * Null whenever no Cast session is attached; changed only through setRemoteMediaClient so the
     * listeners move with it.
     */
    private RemoteMediaClient mRemoteMediaClient;
    private int mPlaybackState = PLAYBACK_STATE_IDLE;
    /**
     * Media requested through setVideo; stays null when the player only picked up media an earlier
     * session had loaded, which isPreparedInPrevSession relies on.
     */
    private MediaInfo mMediaInfo;
    private OnBufferingListener mExternalBufferingListener;
    private OnCompletionListener mExternalOnCompletionListener;
    private OnErrorListener mExternalOnErrorListener;
    private OnPreparedListener mExternalOnPreparedListener;
    private OnPlayPauseListener mExternalOnPlayPauseListener;
    /**
     * Set on the first PLAYING status after a load (or when adopting a previous session's media),
     * and cleared on IDLE, ERROR and clearState; start, pause and seekTo act on the receiver only
     * while it is true.
     */
    private boolean mIsPrepared;
    /**
     * Latest position pushed by the receiver, used by getCurrentPosition when no client is
     * attached.
     */
    private long mLastPositionMs = UNKNOWN_DURATION;
    /**
     * Highest position seen so far, reported as the duration while the stream has no real
     * duration.
     */
    private long mMaxPositionMs = UNKNOWN_DURATION;
    /**
     * Seek requested before preparation, applied by onPlayingState.
     */
    private long mTargetPosition = UNKNOWN_DURATION;
    /**
     * Set by setMediaInfo and cleared by the result callback of the latest load or by release.
     */
    private boolean mDisableStateUpdate;

    // Отменяет обновление стейта, пока не сделаем load(). Позволяет не палить пердвыдущую сессию
    // при следующей загрузке. Не очень красиво.

    public Castplayer(CastContext castContext, CustomDataInjector customDataInjector) {
        // No listener is registered here; syncWithCast, reached through setVideo, adds the session
        // listener.
        mCastContext = castContext;
        mCustomDataInjector = customDataInjector;
    }

    @Override
    public void release(boolean playNextIfCan) {
        // Detaching the client also removes its status and progress listeners, so no further
        // callbacks reach this player.
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionListener, CastSession.class);
        setRemoteMediaClient(null);
        mDisableStateUpdate = false;
        mMediaInfo = null;
        clearState();
    }

    @Override
    public boolean canPause() {
        // Pausing needs only a client, not a prepared load.
        return mRemoteMediaClient != null;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Приоритет: отложенная позиция, затем незавершённая перемотка, затем позиция с устройства.
        long position = mTargetPosition;
        // The stored target and the pending seek take priority, so a seek bar shows where the user
        // asked to go rather than a stale receiver position.
        if (position == UNKNOWN_DURATION) {
            position = mPendingSeekPosition;
            if (position == UNKNOWN_DURATION) {
                if (mRemoteMediaClient != null) {
                    position = mRemoteMediaClient.getApproximateStreamPosition();
                } else {
                    position = mLastPositionMs;
                }
            }
        }
        // For example, while the live-stream seek to Integer.MAX_VALUE is pending, this reports -1
        // instead of a huge number.
        return position >= LIVE_STREAM_INITIAL_SEEK ? UNKNOWN_DURATION : (int) position;
    }

    @Override
    public int getDuration() {
        // Without a real duration (live), the furthest position seen stands in, e.g. samples 1000,
        // 5000, 3000 give 5000; the current position is folded in first so the value never trails
        // it.
        final long realDuration = getRealDuration();
        if (realDuration != UNKNOWN_DURATION) {
            return (int) realDuration;
        }
        maybeUpdateMaxPosition(getCurrentPosition());
        return mMaxPositionMs != UNKNOWN_DURATION ? (int) mMaxPositionMs : UNKNOWN_DURATION;
    }

    @Override
    public boolean isPlaying() {
        // Buffering counts as playing, so play/pause controls don't flicker during stalls.
        return mPlaybackState == PLAYBACK_STATE_PLAYING || mPlaybackState == PLAYBACK_STATE_BUFFERING;
    }

    @Override
    public void setAdListener(AdListener listener) {

    }

    @Override
    public void setOnBufferingListener(OnBufferingListener listener) {
        mExternalBufferingListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mExternalOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mExternalOnErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mExternalOnPreparedListener = listener;
    }

    @Override
    public void setPlayPauseListener(OnPlayPauseListener listener) {
        mExternalOnPlayPauseListener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        // stubbed
    }

    @Override
    public boolean isVideoDynamic() {
        // True when the receiver reports no duration, and also when no client is attached.
        return getRealDuration() == UNKNOWN_DURATION;
    }

    @Override
    public void setVideo(Video video, String qualityContentDescription) {
        // The injector adds its own fields to the custom data, and setMediaInfo then starts the
        // load.
        setMediaInfo(CastplayerUtils.buildMediaInfo(video, mCustomDataInjector));
    }

    @Override
    public void setVideo(Video video) {
        setVideo(video, null);
    }

    public Video getVideo() {
        // Locally set media wins; otherwise the receiver's current media is used, which
        // getVideoFromMediaInfo turns to null unless this app tagged it.
        MediaInfo mediaInfo = mMediaInfo;
        if (mediaInfo == null) {
            mediaInfo = mRemoteMediaClient == null ? null : mRemoteMediaClient.getMediaInfo();
        }
        return mediaInfo == null ? null : CastplayerUtils.getVideoFromMediaInfo(mediaInfo);
    }

    @Override
    public void setVideoListener(VideoListener listener) {

    }

    private void setMediaInfo(MediaInfo mediaInfo) {
        // Status updates are blocked first so that attaching a client below cannot fire listeners
        // for the old media. clearState drops any pending load, so the attach step in syncWithCast
        // cannot start a second load. Because mMediaInfo is already set, the attach also cannot
        // mark the video as prepared from a previous session.
        mMediaInfo = mediaInfo;
        mDisableStateUpdate = true;
        clearState();
        syncWithCast();
        prepare(mediaInfo);
    }

    @Override
    public void start() {
        // Before preparation the wish is only stored; the load autoplays, and onPlayingState
        // pauses it again unless this flag is set.
        if (mRemoteMediaClient == null || !mIsPrepared) {
            mPlayWhenReady = true;
        } else {
            if (mPlaybackState == Castplayer.PLAYBACK_STATE_ENDED) {
                // Finished media is loaded again before playing.
                setMediaInfo(mRemoteMediaClient.getMediaInfo());
                // After the reload mIsPrepared is false, so this call just sets mPlayWhenReady.
                start();
            } else {
                mRemoteMediaClient.play();
            }
        }
    }

    @Override
    public void pause() {
        // Cleared even when unprepared, so a start that came earlier no longer takes effect once
        // the load begins playing.
        mPlayWhenReady = false;
        if (mRemoteMediaClient != null && mIsPrepared) {
            mRemoteMediaClient.pause();
        }
    }

    @Override
    public void seekTo(int positionMs) {
        if (mRemoteMediaClient == null || !mIsPrepared) {
            // Non-positive targets are dropped before preparation, since playback starts from the
            // beginning anyway.
            if (positionMs <= 0) {
                return;
            }
            mTargetPosition = positionMs;
        } else {
            if (mPlaybackState == Castplayer.PLAYBACK_STATE_ENDED) {
                setMediaInfo(mRemoteMediaClient.getMediaInfo());
                // The reload leaves the player unprepared, so this call only stores the target for
                // onPlayingState.
                seekTo(positionMs);
            } else {
                // Clearing the target lets getCurrentPosition fall through to the pending seek
                // position.
                mTargetPosition = UNKNOWN_DURATION;
                performSeek(mRemoteMediaClient, positionMs);
            }
        }
    }

    @Override
    public boolean canSeekBackward() {
        // Seeking is offered only when a real duration or an observed maximum position exists.
        return mRemoteMediaClient != null && getDuration() != UNKNOWN_DURATION;
    }

    @Override
    public boolean canSeekForward() {
        return mRemoteMediaClient != null && getDuration() != UNKNOWN_DURATION;
    }

    /**
     * Does nothing while a client is attached; otherwise it starts listening for sessions and
     * takes the client of any session that is already running.
     */
    public void syncWithCast() {
        if (mRemoteMediaClient == null) {
            final SessionManager sessionManager = mCastContext.getSessionManager();
            sessionManager.addSessionManagerListener(mSessionListener, CastSession.class);
            final CastSession session = sessionManager.getCurrentCastSession();
            setRemoteMediaClient(session != null ? session.getRemoteMediaClient() : null);
        }
    }

    /**
     * Set when a load was requested without a client; setRemoteMediaClient replays it once a
     * client arrives.
     */
    private boolean mPendingPrepare;
    private boolean mPlayWhenReady;
    /**
     * Incremented per load so that only the newest load's callback unblocks updates: load A gets 1
     * and load B gets 2, so A's late callback sees 1 != 2 and is ignored.
     */
    private int mLoadGeneration;

    private void prepare(MediaInfo mediaInfo) {
        if (mRemoteMediaClient != null) {
            // Autoplay is always requested; onPlayingState undoes it with a pause when playback
            // was not asked for.
            final MediaLoadOptions options = new MediaLoadOptions.Builder()
                    .setAutoplay(true)
                    .build();
            final int generation = ++mLoadGeneration;
            mRemoteMediaClient.load(mediaInfo, options)
                    .setResultCallback(result -> {
                        // Status updates are unblocked only once the result of the latest load
                        // arrives, whether or not it succeeded.
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        mDisableStateUpdate = false;
                        updateState();
                    });
        } else {
            mPendingPrepare = true;
        }
    }

    /**
     * The receiver's stream duration, or -1 when there is no client, no media, or the receiver
     * reports -1.
     */
    private long getRealDuration() {
        long duration = UNKNOWN_DURATION;
        if (mRemoteMediaClient != null) {
            final MediaInfo mediaInfo = mRemoteMediaClient.getMediaInfo();
            if (mediaInfo != null) {
                final long streamInfoDuration = mediaInfo.getStreamDuration();
                if (streamInfoDuration != UNKNOWN_DURATION) {
                    duration = streamInfoDuration;
                }
            } else if (mediaInfo != null) {
                duration = (int) mediaInfo.getStreamDuration();
            }
        }
        return duration;
    }

    private long mPendingSeekPosition = UNKNOWN_DURATION; // Позиция последней незавершённой перемотки.
    /**
     * Count of seeks still awaiting a result; mPendingSeekPosition is cleared only when it reaches
     * zero.
     */
    private int mPendingSeeks;

    /**
     * Runs every PROGRESS_UPDATE_PERIOD_MS while a client is attached and keeps the fallback
     * position and live maximum current.
     */
    private final RemoteMediaClient.ProgressListener mProgressListener = (position, duration) -> {
        mLastPositionMs = position;
        maybeUpdateMaxPosition(position);
    };

    private void performSeek(RemoteMediaClient remoteMediaClient, long positionMs) {
        // Seeking to 10000 and then 20000 gives a count of 2 and a position of 20000. The first
        // result leaves the count at 1 and keeps 20000; the second clears it.
        mPendingSeekPosition = positionMs;
        ++mPendingSeeks;
        remoteMediaClient.seek(positionMs).setResultCallback(result -> {
            // The floor at zero covers results that arrive after clearState has already reset the
            // count.
            mPendingSeeks = Math.max(0, mPendingSeeks - 1);
            if (mPendingSeeks == 0) {
                mPendingSeekPosition = UNKNOWN_DURATION;
            }
        });
    }

    /**
     * Every receiver status change is funnelled into updateState.
     */
    private final RemoteMediaClient.Listener mRemoteClientListener = new DefaultRemoteMediaCientListener() {

        @Override
        public void onStatusUpdated() {
            updateState();
        }
    };

    /**
     * Returning for the same client avoids registering the listeners twice.
     */
    private void setRemoteMediaClient(RemoteMediaClient remoteMediaClient) {
        if (mRemoteMediaClient == remoteMediaClient) {
            return;
        }
        if (mRemoteMediaClient != null) {
            mRemoteMediaClient.removeListener(mRemoteClientListener);
            mRemoteMediaClient.removeProgressListener(mProgressListener);
        }
        mRemoteMediaClient = remoteMediaClient;
        if (mRemoteMediaClient != null) {
            remoteMediaClient.addListener(mRemoteClientListener);
            // The new client's listeners are attached before updateState so that no status change
            // is missed.
            remoteMediaClient.addProgressListener(mProgressListener, PROGRESS_UPDATE_PERIOD_MS);
            // Наше видео, загруженное в предыдущей сессии, считается подготовленным.
            if (isPreparedInPrevSession()) {
                mIsPrepared = true;
            }
            // Brings the player in line with the receiver at once, unless a load is in flight.
            updateState();
            if (mPendingPrepare) {
                mPendingPrepare = false;
                // Runs the load that was deferred while no client existed.
                prepare(mMediaInfo);
            }
        }
    }

    /**
     * Start and resume attach the session's client; ending, ended and suspended detach it so that
     * no calls go to a session that is going away.
     */
    private final SessionManagerListener<CastSession> mSessionListener = new DefaultCastSessionManagerListener() {

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionEnding(CastSession session) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            setRemoteMediaClient(null);
        }
    };

    private void updateState() {
        // With no client, or while a new load has not answered yet, the receiver status is
        // ignored.
        if (mRemoteMediaClient == null || mDisableStateUpdate) {
            return;
        }
        int currentState = CastplayerUtils.getPlaybackState(mRemoteMediaClient);
        final int previousState = mPlaybackState;
        if (previousState == currentState) {
            // So we won't update it on every sample data buffer update
            return;
        }
        mPlaybackState = currentState;
        // The new state is stored before dispatch, so callbacks that query isPlaying already see
        // it.
        switch (currentState) {
            case PLAYBACK_STATE_BUFFERING: {
                onBufferingState(previousState);
                break;
            }
            case PLAYBACK_STATE_PLAYING: {
                onPlayingState(previousState);
                break;
            }
            case PLAYBACK_STATE_PAUSED: {
                onPausedState(previousState);
                break;
            }
            case PLAYBACK_STATE_ERROR: {
                // Clearing mIsPrepared makes the next PLAYING run preparation again.
                mIsPrepared = false;
                callOnErrorListener(new UnknownCastError());
                break;
            }
            case PLAYBACK_STATE_ENDED: {
                callOnCompletion();
                break;
            }
            case PLAYBACK_STATE_IDLE: {
                // Idle (including a stop for any reason other than finishing or error) also
                // requires a fresh preparation, but fires no callback.
                mIsPrepared = false;
                break;
            }
            default:
                // Reached only if getPlaybackState returns a value outside the six constants.
                throw new Impossibru();
        }
    }

    private boolean isPreparedInPrevSession() {
        // True only when the receiver already holds media tagged by this app and no media was set
        // locally, i.e. the player joined a session that loaded it earlier.
        return getVideo() != null && mMediaInfo == null;
    }

    private void onPlayingState(int previousState) {
        // The first PLAYING after a load marks preparation: pause unless play was requested, apply
        // the stored seek or the live jump, then report prepared and, if play was requested, play.
        if (!mIsPrepared) {
            // Подготовка.
            mIsPrepared = true;

            final long duration = getRealDuration();
            final boolean playWhenReady = mPlayWhenReady;
            if (!playWhenReady) {
                mRemoteMediaClient.pause();
            }
            mPlayWhenReady = false;
            // Init player with predefined stuff
            if (mTargetPosition != UNKNOWN_DURATION) {
                // mIsPrepared is already true here, so seekTo performs the seek on the receiver.
                seekTo((int) mTargetPosition);
                mTargetPosition = UNKNOWN_DURATION;
            } else if (duration == UNKNOWN_DURATION) {
                // Live stream: jump to the latest position.
                seekTo(LIVE_STREAM_INITIAL_SEEK);
            }
            callOnPrepared();
            if (playWhenReady) {
                callOnPlay();
            }
        } else {
            // Later PLAYING statuses close a buffering period first, so buffering start and end
            // stay paired.
            if (previousState == Castplayer.PLAYBACK_STATE_BUFFERING) {
                callOnBufferingEnd();
            }
            callOnPlay();
        }
    }

    private void onPausedState(int previousState) {
        // Pauses before preparation, such as the one onPlayingState issues, are not reported from
        // here.
        if (!mIsPrepared) {
            return;
        }
        switch (previousState) {
            case Castplayer.PLAYBACK_STATE_PLAYING:
            case Castplayer.PLAYBACK_STATE_BUFFERING:
                // Buffering ends before the pause is reported, matching the pairing used for
                // PLAYING.
                if (previousState == Castplayer.PLAYBACK_STATE_BUFFERING) {
                    callOnBufferingEnd();
                }
                callOnPause();
                break;
        }
    }

    private void onBufferingState(int previousState) {
        // Buffering during the initial load is not reported, only buffering after preparation.
        if (mIsPrepared) {
            callOnBufferingStart();
        }
    }

    private void callOnErrorListener(Exception error) {
        // Each callOn helper does nothing when no listener has been set.
        if (mExternalOnErrorListener != null) {
            mExternalOnErrorListener.onError(error);
        }
    }

    private void callOnPrepared() {
        if (mExternalOnPreparedListener != null) {
            mExternalOnPreparedListener.onPrepared();
        }
    }

    private void callOnBufferingStart() {
        if (mExternalBufferingListener != null) {
            mExternalBufferingListener.onBufferingStart();
        }
    }

    private void callOnBufferingEnd() {
        if (mExternalBufferingListener != null) {
            mExternalBufferingListener.onBufferingEnd();
        }
    }

    private void callOnPlay() {
        if (mExternalOnPlayPauseListener != null) {
            mExternalOnPlayPauseListener.onPlay();
        }
    }

    private void callOnPause() {
        if (mExternalOnPlayPauseListener != null) {
            mExternalOnPlayPauseListener.onPause();
        }
    }

    private void callOnCompletion() {
        if (mExternalOnCompletionListener != null) {
            mExternalOnCompletionListener.onCompletion();
        }
    }

    private void clearState() {
        // The client, media info, listeners, mDisableStateUpdate and mLoadGeneration survive a
        // reset; everything that describes playback of the current load goes back to its initial
        // value.
        mIsPrepared = false;
        mPendingPrepare = false;
        mPlayWhenReady = false;
        mTargetPosition = UNKNOWN_DURATION;
        mPendingSeekPosition = UNKNOWN_DURATION;
        mPendingSeeks = 0;
        mPlaybackState = PLAYBACK_STATE_IDLE;
        mLastPositionMs = UNKNOWN_DURATION;
        mMaxPositionMs = UNKNOWN_DURATION;
    }

    private void maybeUpdateMaxPosition(long positionMs) {
        // The -1 sentinel and the live seek target are skipped, and the stored value only grows.
        if (positionMs != UNKNOWN_DURATION && positionMs < LIVE_STREAM_INITIAL_SEEK) {
            if (mMaxPositionMs == UNKNOWN_DURATION || positionMs > mMaxPositionMs) {
                mMaxPositionMs = positionMs;
            }
        }
    }
}
