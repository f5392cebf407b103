package ru.vellanix.apps.khl.screens.videoplayer;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import app.analytics.PlayerAnalytics;
import app.castplayer.CastRemotePlayer;
import app.castsession.SessionStatusSource;
import app.settings.ScoreSettings;

import navigation.Navigator;

import player.VideoPlayerControl;

import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.player.listeners.OnBufferingListener;
import ru.vellanix.apps.khl.player.listeners.OnCompletionListener;
import ru.vellanix.apps.khl.player.listeners.OnErrorListener;
import ru.vellanix.apps.khl.player.listeners.OnPlayPauseListener;
import ru.vellanix.apps.khl.player.listeners.OnPreparedListener;
import ru.vellanix.apps.khl.player.listeners.VideoListener;
import ru.vellanix.apps.khl.player.model.entities.HlsVideo;
import ru.vellanix.apps.khl.player.model.entities.Mp4Video;
import ru.vellanix.apps.khl.player.model.entities.Video;
import ru.vellanix.apps.khl.player.model.entities.VideoType;
import ru.vellanix.apps.khl.utils.rx.ConditionalEmission;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.ErrorLogger;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the video player screen, as player2.PlayerPresenter, for this package's view,
 * players and listeners: it picks the local or the cast player, wires its listeners to the view and
 * to the playback listeners, and keeps the play intent, the position and the ad state across
 * start/stop and cast switches.
 */
final class PlayerPresenter implements VideoPlayerPresenter {

    private final VideoPlayerView mView;
    private final ErrorMessageProvider mErrorMessageProvider;
    private final VideoPlayerControl mLocalPlayer;
    private final CastRemotePlayer mCastPlayer;
    private final SessionStatusSource mCastStatus;
    private final Navigator mNavigator;
    private final PlayerAnalytics mAnalytics;
    private final StreamUrlProvider mStreamUrlProvider;
    private final GeoErrorFetcher mGeoErrorFetcher;
    private final PlayerListenerDispatcher mListeners;
    private final VideoPlayerParameters mParameters;
    /**
     * Cleared in stop(): holds the timeline ticker and the cast subscriptions, which are only
     * added once the ad url has arrived.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    private final SubscriptionDisposer mAdUrlSubscription = new SubscriptionDisposer();
    /**
     * Survives stop() and is disposed only in destroy(); results that arrive while stopped are
     * held back by mConditionalEmission.
     */
    private final SubscriptionDisposer mErrorResolvingSubscription = new SubscriptionDisposer();
    private final ConditionalEmission mConditionalEmission = new ConditionalEmission();
    private final AudioTrackSelector mAudioTrackSelector = new AudioTrackSelector();

    /**
     * Player to playback within view
     */
    private VideoPlayerControl mPlayer;
    private AudioTrackView mAudioTrackView;

    private boolean mIsCastPossibilityAnalyticsSent;
    /**
     * Whether {@link #mPlayer} should play when ready (see {@link #resume()} and {@link #pause()})
     */
    private boolean mPlayWhenReady = true;
    private boolean mStarted;
    private boolean mResumed;
    private boolean mIsPlayingAd;
    private String mAdUrl;
    /**
     * Position to restore when the player is next prepared; null means there is nothing to
     * restore, and it is reset to null once applied.
     */
    private Long mTargetPosition;
    private AspectRatio mAspectRatio = AspectRatio.SIXTEEN_BY_NINE;

    private final VideoListener mVideoListener = new VideoListener() {

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            mAspectRatio = AspectRatio.of(width, height);
            mView.setAudioTrackListener(mAspectRatio);
        }
    };

    private final OnPreparedListener mOnPreparedListener = new OnPreparedListener() {

        @Override
        public void onPrepared() {
            mView.setFullscreen(false);
            // Ad bookkeeping runs only for the main content on the local player, never while the
            // ad itself or the cast player is preparing.
            if (!mIsPlayingAd && mPlayer != mCastPlayer) {
                mStreamUrlProvider.markRequested();
            }
        }
    };

    private final OnErrorListener mOnErrorListener = new OnErrorListener() {

        @Override
        public void onError(Throwable ex) {
            mView.setFullscreen(true);
            // Clearing the play intent keeps resume() from restarting a player that has failed.
            mPlayWhenReady = false;
            mView.setMuted(false);
            mPlayer.pause();
            mListeners.dispatchError(ex);
            resolvePlayerError(ex);
        }
    };

    private final OnCompletionListener mOnCompletionListener = new OnCompletionListener() {

        @Override
        public void onCompletion() {
            long playerDuration = mPlayer.getDuration();
            // A zero or negative duration is not stored, so the target position is left as it was.
            if (playerDuration > 0) {
                mTargetPosition = playerDuration;
            }
            mView.setFullscreen(false);
            mPlayWhenReady = false;
            mView.setMuted(false);
            mPlayer.pause();
            mListeners.dispatchStop();
        }
    };

    private final OnBufferingListener mOnBufferingListener = new OnBufferingListener() {

        @Override
        public void onBufferingStart() {
            mView.setFullscreen(true);
            mListeners.dispatchSeekStart();
        }

        @Override
        public void onBufferingEnd() {
            mView.setFullscreen(false);
            mListeners.dispatchSeekEnd();
        }
    };

    private final OnPlayPauseListener mOnPlayPauseListener = new OnPlayPauseListener() {

        @Override
        public void onPlay() {
            mView.setMuted(true);
            mListeners.dispatchPlay();
        }

        @Override
        public void onPause() {
            mView.setMuted(false);
            mListeners.dispatchPause();
        }
    };

    /**
     * scoreSettings is taken as the component hands it over; the player screen reads nothing from
     * it.
     */
    PlayerPresenter(VideoPlayerView view,
                    ErrorMessageProvider errorMessageProvider,
                    VideoPlayerControl localPlayer,
                    CastRemotePlayer castPlayer,
                    SessionStatusSource castStatus,
                    Navigator navigator,
                    PlayerAnalytics analytics,
                    StreamUrlProvider streamUrlProvider,
                    GeoErrorFetcher geoErrorFetcher,
                    PlayerListenerDispatcher listeners,
                    ScoreSettings scoreSettings,
                    VideoPlayerParameters parameters) {
        this.mView = view;
        this.mErrorMessageProvider = errorMessageProvider;
        this.mLocalPlayer = localPlayer;
        this.mCastPlayer = castPlayer;
        this.mCastStatus = castStatus;
        this.mNavigator = navigator;
        this.mAnalytics = analytics;
        this.mStreamUrlProvider = streamUrlProvider;
        this.mGeoErrorFetcher = geoErrorFetcher;
        this.mListeners = listeners;
        this.mParameters = parameters;
        mAudioTrackSelector.setAudioTracks(mParameters.getAudioTracks());
    }

    @Override
    public void attachAudioTrackView(AudioTrackView view) {
        this.mAudioTrackView = view;
    }

    @Override
    public void start() {
        mStarted = true;
        mView.showTitle(mParameters.getTitle());
        mView.setFullscreen(true);
        // While this subscription is pending, resume() and playVideo() do nothing, because no
        // video has been set on the player yet. The playback listeners are prepared first.
        Subscription adUrlSubscription = mListeners.getState()
                .andThen(adUrl())
                .subscribe(adUrl -> onAdUrlReceived((String) adUrl));
        mAdUrlSubscription.set(adUrlSubscription);
        // Geo-error results that were held while stopped can be delivered again from here on.
        mConditionalEmission.allowEmission();
    }

    @Override
    public void resume() {
        mResumed = true;
        // Before the ad url arrives, mPlayer may still be null; onAdUrlReceived() starts playback
        // itself in that case.
        if (mPlayWhenReady && mPlayer != null && !mAdUrlSubscription.isSubscribed()) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        mResumed = false;
        // A cast session keeps playing while the screen is paused; only the local player is
        // paused.
        if (mPlayer != mCastPlayer && mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        mConditionalEmission.disallowEmission();
        mAdUrlSubscription.dispose();
        mSubscription.clear();

        if (mPlayer != null) {
            // The position is saved before the release, so the next preparePlayer() can seek back
            // to it.
            mTargetPosition = (long) mPlayer.getCurrentPosition();
            if (mPlayer != mCastPlayer) {
                mPlayer.pause();
            }
            releasePlayer(false);
        }

        mStarted = false;
    }

    @Override
    public void destroy() {
        mErrorResolvingSubscription.dispose();
        releasePlayer(true);
    }

    @Override
    public void scheduleAutoHide(long newPosition, TimeUnit unit) {
        // The cast to int overflows for positions beyond Integer.MAX_VALUE milliseconds, roughly
        // 24.8 days.
        mPlayer.seekTo((int) unit.toMillis(newPosition));
        mListeners.dispatchCompletion();
        updateViewTimeline();
    }

    @Override
    public void seekTo(long offsetMs) {
        // Seek by tap: the offset is signed and counts from the current position.
        long position = Math.max(0, mPlayer.getCurrentPosition() + offsetMs);
        mPlayer.seekTo((int) position);
        mListeners.dispatchCompletion();
        updateViewTimeline();
    }

    @Override
    public void hideLoader() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayWhenReady = false;
        } else {
            mPlayer.start();
            mPlayWhenReady = true;
            mView.setMuted(true);
        }
    }

    @Override
    public void showLoader() {
        mPlayer.seekTo(0);
        mListeners.dispatchCompletion();
        updateViewTimeline();
    }

    @Override
    public void finishScreen() {
        if (mPlayer.getDuration() > 0) {
            // Seek to the largest position to jump to the end of the video
            mPlayer.seekTo(Integer.MAX_VALUE);
            mListeners.dispatchCompletion();
            updateViewTimeline();
        }
    }

    @Override
    public void hideControls() {
        mAudioTrackView.selectAudioTrack(mAudioTrackSelector.buildSelection());
    }

    @Override
    public void playVideo(String id) {
        mAudioTrackSelector.setSelectedTrackId(id);
        // The video is rebuilt with the new track URL and seeked back to the same position;
        // playback resumes only if it was already playing and the user still wants it to play.
        if (mStarted && !mAdUrlSubscription.isSubscribed()) {
            boolean isPlaying = mPlayer.isPlaying();
            mTargetPosition = (long) mPlayer.getCurrentPosition();
            mPlayer.setDataSource(createVideo(), mAdUrl);
            mPlayer.seekTo(mTargetPosition.intValue());
            mTargetPosition = null;
            if (mPlayWhenReady && isPlaying) {
                mPlayer.start();
            }
        }
    }

    @Override
    public void showControls() {
        if (mPlayer != null) {
            mPlayer.start();
        }
        mPlayWhenReady = true;
    }

    @Override
    public void enterFullscreen() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        mPlayWhenReady = false;
    }

    @Override
    public void showGeoError(GeoError geoError) {
        if (!TextUtils.isEmpty(geoError.getLicenseeUrl())) {
            mNavigator.openUrl(geoError.getLicenseeUrl());
        }

        mAudioTrackView.close();

        mAnalytics.reportGeoErrorAction(geoError);
    }

    /**
     * Runs once per start(): it prepares the player, subscribes to cast changes and the one-second
     * ticker, and then decides whether to start playback.
     */
    private void onAdUrlReceived(String adUrl) {
        mAdUrl = adUrl;

        mView.setAudioTrackListener(mAspectRatio);
        mView.setEnabled(mAudioTrackSelector.hasAudioTracks());

        boolean useCast = mCastStatus.isConnected() && mCastPlayer != null;
        preparePlayer(adUrl, useCast, false);
        mView.setFullscreen(true);
        if (useCast) {
            // currentMediaSource() is expected to be non-null here, because preparePlayer() has
            // just attached the cast player or set its video.
            mView.showMessage(mCastPlayer.currentMediaSource().getImageUrl());
        } else {
            mView.showProgress();
        }

        if (mCastPlayer != null) {
            subscribeCastConnection();
            subscribeCastPossibility();
        }

        // The first tick fires at once (delay 0), so the timeline is filled in before the first
        // second has passed.
        mSubscription.add(Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> updateViewTimeline()));

        // Start playback right away only if the screen is already resumed
        if (mResumed && mPlayWhenReady && mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * @param tryRecreateVideo when true, the cast state is not synced and the video is always set,
     *                         without ad
     */
    private void preparePlayer(String adUrl, boolean useCastPlayer, boolean tryRecreateVideo) {
        // Listeners hear nothing while the player is swapped.
        mListeners.suspend();
        mPlayer = useCastPlayer ? mCastPlayer : mLocalPlayer;
        mListeners.setPlayerControl(mPlayer);
        boolean progressEnabled = true;
        if (useCastPlayer && !tryRecreateVideo) {
            mCastPlayer.attachToSession();

            Video currentVideo = mCastPlayer.currentMediaSource();
            boolean isSameVideo = isSameVideo(currentVideo, mParameters.getVideoUrl());
            if (isSameVideo) {
                setTrackIdFromVideo(currentVideo);
                mIsCastPossibilityAnalyticsSent = true; // We were already casting, so no need to send cast possibility analytics
            }

            // If the cast device already plays this video, its current play state is kept;
            // otherwise new content is loaded and played.
            boolean videoOrStateChanged = !isSameVideo;

            boolean playing = videoOrStateChanged || mPlayer.isPlaying();
            mPlayWhenReady = playing;
            progressEnabled = videoOrStateChanged;
        }

        mView.setFullscreen(progressEnabled);
        mView.setPlayer(mPlayer);
        mView.setMuted(mPlayer.isPlaying());
        mPlayer.setPlayerListener(mVideoListener);
        mPlayer.setPreparedListener(mOnPreparedListener);
        mPlayer.setPlayPauseListener(mOnPlayPauseListener);
        mPlayer.setBufferingListener(mOnBufferingListener);
        mPlayer.setErrorListener(mOnErrorListener);
        mPlayer.setCompletionListener(mOnCompletionListener);
        mPlayer.setAdPlaybackListener(this::onAdPlaybackStateChanged);
        mListeners.resume();

        if (progressEnabled) {
            // This is a reference comparison against the sentinel, so only the default URL
            // itself counts as "no ad".
            String adUrl2 = tryRecreateVideo || adUrl == StreamUrlProvider.defaultUrl ? null : adUrl;
            mPlayer.setDataSource(createVideo(), adUrl2);
            if (mTargetPosition != null) {
                mPlayer.seekTo(mTargetPosition.intValue());
                mTargetPosition = null;
            }

            if (useCastPlayer) {
                mAnalytics.trackCastSession();
            }
        }
    }

    /**
     * Detach all listeners from the player, release it and detach it from the view
     */
    private void releasePlayer(boolean resetView) {
        if (mPlayer != null) {
            mListeners.dispatchBuffering();
            mPlayer.setCompletionListener(null);
            mPlayer.setErrorListener(null);
            mPlayer.setBufferingListener(null);
            mPlayer.setPreparedListener(null);
            mPlayer.setPlayPauseListener(null);
            mPlayer.setPlayerListener(null);
            mPlayer.setAdPlaybackListener(null);
            mPlayer.release(!resetView);
            mView.setPlayer(null);
        }
    }

    /**
     * The cast URL may carry an audio-track parameter, so it is compared both as-is and with the
     * parameter removed.
     */
    private boolean isSameVideo(Video currentVideo, String localVideoUrl) {
        if (currentVideo == null) {
            return false;
        }

        String castVideoUrl = currentVideo.getUrl();
        if (TextUtils.equals(castVideoUrl, localVideoUrl)) {
            return true;
        }

        castVideoUrl = mAudioTrackSelector.removeAudioParam(castVideoUrl);
        return TextUtils.equals(castVideoUrl, localVideoUrl);
    }

    private void setTrackIdFromVideo(Video currentVideo) {
        String audioTrackId = mAudioTrackSelector.extractAudioParam(currentVideo.getUrl());
        if (audioTrackId != null) {
            mAudioTrackSelector.setSelectedTrackId(audioTrackId);
        }
    }

    /**
     * Construct video based on video url, type and selected audio track.
     *
     * @return {@link Mp4Video} if {@link VideoPlayerParameters#getVideoType()} is equal to {@link VideoType#MP4},
     * {@link HlsVideo} otherwise
     */
    private Video createVideo() {
        String baseVideoUrl = mAudioTrackSelector.appendAudioParam(mParameters.getVideoUrl());
        VideoType videoType = mParameters.getVideoType();
        String title = mParameters.getTitle();
        String imageUrl = mParameters.getImageUrl();
        if (videoType == VideoType.MP4) {
            return new Mp4Video(baseVideoUrl, title, null, imageUrl);
        }
        return new HlsVideo(baseVideoUrl, title, null, imageUrl);
    }

    private void updateViewTimeline() {
        boolean seekBackward = mPlayer.canSeekBackward();
        boolean seekForward = mPlayer.canSeekForward();
        long currentTime = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // The buffer percentage is turned into milliseconds. For example, 40% of a 600000 ms
        // duration gives 240000 ms.
        long bufferTime = (long) (mPlayer.getBufferPercentage() * 0.01f * duration);

        mView.setSeekDelay(currentTime, TimeUnit.MILLISECONDS);
        mView.setTimeout(duration, TimeUnit.MILLISECONDS);
        mView.setHideDelay(bufferTime, TimeUnit.MILLISECONDS);
        // Skip-previous is enabled only once playback has moved past 0, since seeking to 0 would
        // otherwise change nothing.
        mView.setPipEnabled(seekBackward && currentTime > 0);
        mView.setLoading(seekForward && duration > 0);
        mView.setPlaying(seekBackward || seekForward);
    }

    /**
     * Swaps between the cast and local player only when availability no longer matches the player
     * in use, carrying over the position and the play intent.
     */
    private void onCastAvailabilityChanged(boolean available) {
        boolean useCast = mPlayer == mCastPlayer;
        if (available != useCast) {
            mTargetPosition = (long) mPlayer.getCurrentPosition();
            mPlayer.pause();
            releasePlayer(true);
            // tryRecreateVideo is true, so the video is always set afresh, with no ad and with no
            // sync against the cast device's current state.
            preparePlayer(mAdUrl, available, true);
            if (mPlayWhenReady) {
                mPlayer.start();
            }
            if (available) {
                mView.showMessage(mCastPlayer.currentMediaSource().getImageUrl());
            } else {
                mView.showProgress();
            }
        }
    }

    private void onCastPossibilityChanged(boolean available) {
        if (available && !mIsCastPossibilityAnalyticsSent) {
            mIsCastPossibilityAnalyticsSent = true;
            mAnalytics.trackCastAvailable();
        }
    }

    private void subscribeCastConnection() {
        Subscription subscription = mCastStatus.currentStatusStream()
                .subscribe(available -> onCastAvailabilityChanged((Boolean) available), ErrorLogger::onNext);
        mSubscription.add(subscription);
    }

    private void subscribeCastPossibility() {
        Subscription subscription = mCastStatus.stateChanges()
                .subscribe(available -> onCastPossibilityChanged((Boolean) available), ErrorLogger::onNext);
        mSubscription.add(subscription);
    }

    private void onAdPlaybackStateChanged(boolean playingAd) {
        mView.setControlsVisible(playingAd);
        if (playingAd != mIsPlayingAd) {
            if (playingAd) {
                mListeners.dispatchProgress();
            } else {
                mListeners.dispatchReset();
            }
        }
        // The move from ad to no ad means the content is starting, so the content callback is sent
        // here instead of in onPrepared().
        if (mIsPlayingAd && !playingAd) {
            mStreamUrlProvider.markRequested();
        }

        mIsPlayingAd = playingAd;
    }

    /**
     * Get url of the AD video; no AD url is used while cast is connected
     */
    private Single adUrl() {
        // Deferred so the cast connection is checked at subscribe time in each start(), not when
        // the Single is built.
        return Single.defer(() -> {
            if (mCastStatus.isConnected() && mCastPlayer != null) {
                return Single.just(StreamUrlProvider.defaultUrl);
            } else {
                return mStreamUrlProvider.loadStream();
            }
        });
    }

    private void resolvePlayerError(Throwable ex) {
        // Any playback error first triggers a geo-restriction check. A failure or a 4 second
        // timeout becomes NO_ERROR, so the generic error screen is shown.
        Single<GeoError> geoError = mGeoErrorFetcher.fetch(mParameters.getVideoUrl());
        Subscription subscription = geoError
                .timeout(4, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> GeoError.NO_ERROR)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mConditionalEmission.<GeoError>emitIfAllowed())
                .subscribe(error -> onErrorResolved(ex, error), ErrorLogger::onError);
        mErrorResolvingSubscription.set(subscription);
    }

    private void onErrorResolved(Throwable error, GeoError geoError) {
        mView.setFullscreen(false);
        if (geoError == GeoError.NO_ERROR) {
            mAudioTrackView.showTrackName(mErrorMessageProvider.describeError(error));
        } else {
            String message = mGeoErrorFetcher.describeError(geoError);
            boolean isWebsiteAvailable = !TextUtils.isEmpty(geoError.getLicenseeUrl());
            mView.showLoadError(message, isWebsiteAvailable, geoError);

            mAnalytics.reportGeoError(geoError);
        }

    }
}
