/*
 * Drives a video screen. On start it gets an ad URL, or a no-ad marker while a cast connection
 * exists, then picks the cast or local player, attaches its listeners and loads a video built from
 * the parameters and the selected audio track. A one-second ticker keeps the view's timeline
 * current. mPlayWhenReady holds the user's play intent, mResumed whether the screen is in front,
 * and mTargetPosition carries a position across stops, player swaps and completion. Player errors
 * are checked against a geo-restriction lookup before an error screen or geo message is shown.
 * Methods that use mPlayer without a null check expect an ad URL to have been received first,
 * since mPlayer is null until then.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.analytics.VideoPlayerAnalyticsHelper;
import ru.vellanix.apps.khl.cast.CastConnectionHelper;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.player.cast.Castplayer;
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
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.utils.rx.ConditionalEmission;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

final class PlayerPresenter implements PlayerContract.Presenter {

    private final PlayerContract.View mView;
    private final PlayerContract.ErrorMessageFactory mErrorMessageFactory;
    private final Player mLocalPlayer;
    private final Castplayer mCastPlayer;
    private final CastConnectionHelper mCastConnectionHelper;
    private MainRouter mMainRouter;
    private final VideoPlayerAnalyticsHelper mAnalyticsHelper;
    private final AdUrlHelper mAdUrlHelper;
    private final GeoRestrictionHelper mGeoRestrictionHelper;
    private final VideoPlayerParameters mParameters;
    /**
     * Holds the timeline ticker and the cast subscriptions; stop clears it, so they are only
     * re-created when the next start delivers a new ad URL.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Its isSubscribed state gates resume and onAudioTrackChanged, which leave the player alone
     * while it reports a subscription; stop disposes it.
     */
    private final SubscriptionDisposer mAdUrlSubscription = new SubscriptionDisposer();
    /**
     * Holds the geo-restriction lookup that runs after a player error; only destroy disposes it,
     * so a lookup can outlive stop.
     */
    private final SubscriptionDisposer mErrorRelolvingSubscription = new SubscriptionDisposer();
    /**
     * Allowed in start and disallowed in stop; error-lookup results pass through emitIfAllowed, so
     * their delivery depends on this state.
     */
    private final ConditionalEmission mConditionalEmission = new ConditionalEmission();

    /**
     * Player to playback within view
     */
    private Player mPlayer;

    private final AudioTrackHelper mAudioTrackHelper = new AudioTrackHelper();

    /**
     * Makes reportCastAvailable fire at most once per presenter; it is also set when the cast
     * device was already playing this video.
     */
    private boolean mIsCastPossibilityAnalyticsSent;

    /**
     * Whether {@link #mPlayer} should play when ready (see {@link #resume()} and {@link #pause()})
     */
    private boolean mPlayWhenReady = true;

    private PlayerContract.Router mRouter;
    private boolean mStarted;
    private boolean mResumed;
    private boolean mIsPlayingAd;
    private String mAdUrl;
    /**
     * Position in milliseconds to seek to after the next setVideo; null means no seek. It is set
     * by stop, completion and cast swaps and consumed by preparePlayer.
     */
    private Long mTargetPosition;
    /**
     * Kept so a view re-attached in onAdUrlReceived gets the last reported size ratio.
     */
    private AspectRatio mAspectRatio = AspectRatio.DEFAULT;

    private final VideoListener mVideoListener = new VideoListener() {

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            mAspectRatio = AspectRatio.create(width, height);
            mView.setAspectRatio(mAspectRatio);
        }
    };

    private final OnPreparedListener mOnPreparedListener = new OnPreparedListener() {

        @Override
        public void onPrepared() {
            mView.setProgressEnabled(false);
            // Only main content on the local player reports advertisable content; ads and the cast
            // player are excluded.
            if (!mIsPlayingAd && mPlayer != mCastPlayer) {
                mAdUrlHelper.onPlayAdvertisableContent();
            }
        }
    };

    private final OnErrorListener mOnErrorListener = new OnErrorListener() {

        @Override
        public void onError(Throwable ex) {
            mView.setProgressEnabled(true);
            // Clearing the play intent keeps resume and cast swaps from restarting a failed
            // stream; the spinner stays on until onErrorResolved turns it off.
            mPlayWhenReady = false;
            mView.setPlaybackState(false);
            mPlayer.pause();
            resolvePlayerError(ex);
        }
    };

    private final OnCompletionListener mOnCompletionListener = new OnCompletionListener() {

        @Override
        public void onCompletion() {
            // Keeping the end as the target makes a later restart seek to the end instead of
            // replaying; a duration of zero or less leaves the target unchanged.
            long playerDuration = mPlayer.getDuration();
            if (playerDuration > 0) {
                mTargetPosition = playerDuration;
            }
            mView.setProgressEnabled(false);
            mPlayWhenReady = false;
            mView.setPlaybackState(false);
            mPlayer.pause();
        }
    };

    private final OnBufferingListener mOnBufferingListener = new OnBufferingListener() {

        @Override
        public void onBufferingStart() {
            mView.setProgressEnabled(true);
        }

        @Override
        public void onBufferingEnd() {
            mView.setProgressEnabled(false);
        }
    };

    private final OnPlayPauseListener mOnPlayPauseListener = new OnPlayPauseListener() {

        @Override
        public void onPlay() {
            mView.setPlaybackState(true);
        }

        @Override
        public void onPause() {
            mView.setPlaybackState(false);
        }
    };

    PlayerPresenter(PlayerContract.View view,
                    PlayerContract.ErrorMessageFactory factory,
                    Player localPlayer,
                    Castplayer castPlayer,
                    CastConnectionHelper castConnectionHelper,
                    MainRouter mainRouter,
                    VideoPlayerAnalyticsHelper analyticsHelper,
                    AdUrlHelper adUrlHelper,
                    GeoRestrictionHelper geoRestrictionHelper,
                    VideoPlayerParameters parameters) {
        this.mView = view;
        this.mErrorMessageFactory = factory;
        this.mLocalPlayer = localPlayer;
        this.mCastPlayer = castPlayer;
        this.mCastConnectionHelper = castConnectionHelper;
        this.mMainRouter = mainRouter;
        this.mAnalyticsHelper = analyticsHelper;
        this.mAdUrlHelper = adUrlHelper;
        this.mGeoRestrictionHelper = geoRestrictionHelper;
        this.mParameters = parameters;
        // Audio tracks are read once, so track selection never sees later changes to the
        // parameters.
        mAudioTrackHelper.init(this.mParameters.getAudioTracks());
    }

    @Override
    public void setRouter(PlayerContract.Router router) {
        this.mRouter = router;
    }

    @Override
    public void start() {
        mStarted = true;
        mView.setTitle(mParameters.getTitle());
        mView.setProgressEnabled(true);
        // Player setup waits for the ad URL; onAdUrlReceived does the rest.
        Subscription adUrlSubscription = adUrl().subscribe(this::onAdUrlReceived);
        mAdUrlSubscription.set(adUrlSubscription);
        mConditionalEmission.allowEmission();
    }

    @Override
    public void resume() {
        mResumed = true;
        // Until the ad URL has arrived no player has been prepared, so resume only records
        // mResumed and onAdUrlReceived starts playback later.
        if (mPlayWhenReady && mPlayer != null && !mAdUrlSubscription.isSubscribed()) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        mResumed = false;
        // The cast player is left running while the screen is paused, so remote playback
        // continues.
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
            // Position is saved before release so the next start can seek back to it.
            mTargetPosition = (long) mPlayer.getCurrentPosition();
            if (mPlayer != mCastPlayer) {
                mPlayer.pause();
            }
            // Passing false means release receives true; destroy passes the opposite.
            releasePlayer(false);
        }

        mStarted = false;
    }

    @Override
    public void destroy() {
        mErrorRelolvingSubscription.dispose();
        releasePlayer(true);
    }

    @Override
    public void onSeekCompleted(long newPositionMs, TimeUnit unit) {
        // The position is narrowed to int milliseconds, so it must fit that range.
        mPlayer.seekTo((int) unit.toMillis(newPositionMs));
        updateViewTimeline();
    }

    @Override
    public void onPlayPauseClick() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayWhenReady = false;
        } else {
            mPlayer.start();
            mPlayWhenReady = true;
            mView.setPlaybackState(true);
        }
    }

    @Override
    public void onSkipPrevClick() {
        // Seeking to 0 restarts the video; updateViewTimeline refreshes the view without waiting
        // for the next tick.
        mPlayer.seekTo(0);
        updateViewTimeline();
    }

    @Override
    public void onSkipNextClick() {
        if (mPlayer.getDuration() > 0) {
            // Seek to the largest position to jump to the end of the video
            mPlayer.seekTo(Integer.MAX_VALUE);
            updateViewTimeline();
        }
    }

    @Override
    public void onAudioTrackClick() {
        mRouter.openAudioTracks(mAudioTrackHelper.createAudioTrackParameters());
    }

    @Override
    public void onAudioTrackChanged(String id) {
        mAudioTrackHelper.setSelectedAudioTrackId(id);
        // Reloads the stream with the new track URL at the same place, e.g. at 125000 ms while
        // playing: setVideo, seek to 125000, start again.
        if (mStarted && !mAdUrlSubscription.isSubscribed()) {
            boolean isPlaying = mPlayer.isPlaying();
            mTargetPosition = (long) mPlayer.getCurrentPosition();
            // A null ad URL keeps the ad from playing again on a track switch.
            mPlayer.setVideo(createVideo(), null);
            mPlayer.seekTo(mTargetPosition.intValue());
            // Cleared so preparePlayer does not seek to this position again later.
            mTargetPosition = null;
            if (mPlayWhenReady && isPlaying) {
                mPlayer.start();
            }
        }
    }

    @Override
    public void onRemotePlay() {
        if (mPlayer != null) {
            mPlayer.start();
        }
        // The intent is recorded even when no player exists yet, so onAdUrlReceived and resume
        // honour it later.
        mPlayWhenReady = true;
    }

    @Override
    public void onRemotePause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        mPlayWhenReady = false;
    }

    @Override
    public void onGeoRestrictionSiteClick(GeoError geoError) {
        // The licensee site opens only when a URL is present; the screen closes and the click is
        // reported either way.
        if (!TextUtils.isEmpty(geoError.getLicenseeUrl())) {
            mMainRouter.openUrl(geoError.getLicenseeUrl());
        }

        mRouter.close();

        mAnalyticsHelper.reportGeorestrictionSiteClick(geoError);
    }

    private void onAdUrlReceived(String adUrl) {
        mAdUrl = adUrl;

        // The view is pushed its saved state again, since it may have been rebuilt between stop
        // and start.
        mView.setAspectRatio(mAspectRatio);
        mView.setAudioTrackButtonEnabled(mAudioTrackHelper.canChooseAudioTrack());

        // The same test as adUrl(), so when cast is chosen adUrl holds the no-ad marker.
        boolean useCast = mCastConnectionHelper.hasConnection() && mCastPlayer != null;
        preparePlayer(adUrl, useCast, false);
        mView.setProgressEnabled(true);
        if (useCast) {
            mView.setCastPlayerMode(mCastPlayer.getVideo().getImageUrl());
        } else {
            mView.setInternalPlayerMode();
        }

        // Cast subscriptions are made only when a cast player exists, so onCastAvailabilityChanged
        // never runs without one.
        if (mCastPlayer != null) {
            subscribeCastConnection();
            subscribeCastPossibility();
        }

        // Ticks start with no delay on the main thread and are cleared by stop.
        mSubscription.add(Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> updateViewTimeline()));

        // Start playback right away only if the screen is already resumed
        if (mResumed && mPlayWhenReady && mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * @param tryRecreateVideo when true, the cast state is not synced and the video is always set, without ad
     *                         (see {@link Player#setVideo(Video, String)})
     */
    private void preparePlayer(String adUrl, boolean useCastPlayer, boolean tryRecreateVideo) {
        mPlayer = useCastPlayer ? mCastPlayer : mLocalPlayer;
        boolean progressEnabled = true;
        // Cast state is synced only on the first setup, not during a swap where tryRecreateVideo
        // is true.
        if (useCastPlayer && !tryRecreateVideo) {
            mCastPlayer.syncWithCast();

            Video currentVideo = mCastPlayer.getVideo();
            boolean isSameVideo = isSameVideo(currentVideo, mParameters.getVideoUrl());
            if (isSameVideo) {
                setTrackIdFromVideo(currentVideo);
                mIsCastPossibilityAnalyticsSent = true; // We were already casting, so no need to send cast possibility analytics
            }

            // If the cast device already plays this video, its state is kept: play intent mirrors
            // whether it is playing and nothing is reloaded. Otherwise progressEnabled is true and
            // the video is loaded and played.
            boolean videoOrStateChanged = !isSameVideo;

            boolean playing = videoOrStateChanged || mPlayer.isPlaying();
            mPlayWhenReady = playing;
            progressEnabled = videoOrStateChanged;
        }

        mView.setProgressEnabled(progressEnabled);
        mView.setPlayer(mPlayer);
        mView.setPlaybackState(mPlayer.isPlaying());
        mPlayer.setVideoListener(mVideoListener);
        mPlayer.setOnPreparedListener(mOnPreparedListener);
        mPlayer.setPlayPauseListener(mOnPlayPauseListener);
        mPlayer.setOnBufferingListener(mOnBufferingListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setAdListener(this::onAdPlaybackStateChanged);

        if (progressEnabled) {
            // The marker is compared by reference, so only the NO_AD_URL constant itself means no
            // ad; recreated videos get no ad so a swap does not replay it.
            String adUrl2 = tryRecreateVideo || adUrl == AdUrlHelper.NO_AD_URL ? null : adUrl;
            mPlayer.setVideo(createVideo(), adUrl2);
            // The saved position is applied right after setVideo and cleared so it is used once.
            if (mTargetPosition != null) {
                mPlayer.seekTo(mTargetPosition.intValue());
                mTargetPosition = null;
            }

            // Cast start is reported only when a video was actually loaded onto the cast player.
            if (useCastPlayer) {
                mAnalyticsHelper.reportCastStarted();
            }
        }
    }

    /**
     * Detach all listeners from the player, release it and detach it from the view
     */
    private void releasePlayer(boolean resetView) {
        // Listeners are detached before release so callbacks from the released player no longer
        // reach the presenter.
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(null);
            mPlayer.setOnErrorListener(null);
            mPlayer.setOnBufferingListener(null);
            mPlayer.setOnPreparedListener(null);
            mPlayer.setPlayPauseListener(null);
            mPlayer.setVideoListener(null);
            mPlayer.setAdListener(null);
            mPlayer.release(!resetView);
            mView.setPlayer(null);
        }
    }

    /**
     * A match is the exact URL or, failing that, the cast URL after parseBaseUrl; a null video
     * never matches.
     */
    private boolean isSameVideo(Video currentVideo, String localVideoUrl) {
        if (currentVideo == null) {
            return false;
        }

        String castVideoUrl = currentVideo.getUrl();
        if (TextUtils.equals(castVideoUrl, localVideoUrl)) {
            return true;
        }

        castVideoUrl = mAudioTrackHelper.parseBaseUrl(castVideoUrl);
        if (TextUtils.equals(castVideoUrl, localVideoUrl)) {
            return true;
        }

        return false;
    }

    private void setTrackIdFromVideo(Video currentVideo) {
        // Adopts the audio track the cast device is already playing so the track list shows it.
        String audioTrackId = mAudioTrackHelper.parseAudioTrackId(currentVideo.getUrl());
        if (audioTrackId != null) {
            mAudioTrackHelper.setSelectedAudioTrackId(audioTrackId);
        }
    }

    /**
     * Construct video based on video url, type and selected audio track.
     *
     * @return {@link Mp4Video} if {@link VideoPlayerParameters#getVideoType()} is equal to {@link VideoType#MP4},
     * {@link HlsVideo} otherwise
     */
    private Video createVideo() {
        // transformUrl applies the selected audio track to the base URL.
        String baseVideoUrl = mAudioTrackHelper.transformUrl(mParameters.getVideoUrl());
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
        // Buffered time is the percentage applied to the duration, e.g. 40% of 600000 ms gives
        // 240000 ms.
        long bufferTime = (long) (mPlayer.getBufferPercentage() * 0.01f * duration);

        mView.setCurrentTime(currentTime, TimeUnit.MILLISECONDS);
        mView.setDuration(duration, TimeUnit.MILLISECONDS);
        mView.setBufferTime(bufferTime, TimeUnit.MILLISECONDS);
        // Skip back needs a non-zero position; skip forward needs a known duration.
        mView.setSkipPrevEnabled(seekBackward && currentTime > 0);
        mView.setSkipNextEnabled(seekForward && duration > 0);
        mView.setSeekEnabled(seekBackward || seekForward);
    }

    private void onCastAvailabilityChanged(boolean available) {
        // A swap happens only when availability differs from the player in use. For example, a
        // cast connecting while the local player runs saves the position, pauses, releases,
        // prepares the cast player without sync or ad, seeks and restarts if play was intended.
        boolean useCast = mPlayer == mCastPlayer;
        if (available != useCast) {
            mTargetPosition = (long) mPlayer.getCurrentPosition();
            mPlayer.pause();
            releasePlayer(true);
            preparePlayer(mAdUrl, available, true);
            if (mPlayWhenReady) {
                mPlayer.start();
            }
            if (available) {
                mView.setCastPlayerMode(mCastPlayer.getVideo().getImageUrl());
            } else {
                mView.setInternalPlayerMode();
            }
        }
    }

    private void onCastPossibilityChanged(boolean available) {
        // Sent once, on the first report that casting is possible.
        if (available && !mIsCastPossibilityAnalyticsSent) {
            mIsCastPossibilityAnalyticsSent = true;
            mAnalyticsHelper.reportCastAvailable();
        }
    }

    private void subscribeCastConnection() {
        Subscription subscription = mCastConnectionHelper.connectionsAvailability()
                .subscribe(this::onCastAvailabilityChanged, ErrorLogger::onNext);
        mSubscription.add(subscription);
    }

    private void subscribeCastPossibility() {
        Subscription subscription = mCastConnectionHelper.connectionPossibility()
                .subscribe(this::onCastPossibilityChanged, ErrorLogger::onNext);
        mSubscription.add(subscription);
    }

    private void onAdPlaybackStateChanged(boolean playingAd) {
        mView.setAdVisible(playingAd);
        // Only the change from ad to content reports advertisable content; the new state is stored
        // afterwards so the next call can see that change.
        if (mIsPlayingAd && !playingAd) {
            mAdUrlHelper.onPlayAdvertisableContent();
        }

        mIsPlayingAd = playingAd;
    }

    /**
     * Get url of the AD video; no AD url is used while cast is connected
     */
    private Single<String> adUrl() {
        // Deferred so the cast check runs when start subscribes, not when this method is called.
        return Single.defer(() -> {
            if (mCastConnectionHelper.hasConnection() && mCastPlayer != null) {
                return Single.just(AdUrlHelper.NO_AD_URL);
            } else {
                return mAdUrlHelper.adUrl();
            }
        });
    }

    private void resolvePlayerError(Throwable ex) {
        // A lookup error or a timeout after 4 seconds becomes NO_ERROR, which leads to the generic
        // error screen. Results are delivered on the main thread and only when emission is
        // allowed.
        Subscription subscription = mGeoRestrictionHelper.geoError(mParameters.getVideoUrl())
                .timeout(4, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> GeoError.NO_ERROR)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mConditionalEmission.<GeoError>emitIfAllowed())
                .subscribe(geoError -> onErrorResolved(ex, geoError), ErrorLogger::onError);
        mErrorRelolvingSubscription.set(subscription);
    }

    private void onErrorResolved(Throwable error, GeoError geoError) {
        mView.setProgressEnabled(false);
        // NO_ERROR routes to the generic error screen; any other value shows the geo message, with
        // the site button enabled only when a licensee URL exists.
        if (geoError == GeoError.NO_ERROR) {
            mRouter.openError(mErrorMessageFactory.createMessage(error));
        } else {
            String message = mGeoRestrictionHelper.formatMessage(geoError);
            boolean isWebsiteAvailable = !TextUtils.isEmpty(geoError.getLicenseeUrl());
            mView.showGeoRestriction(message, isWebsiteAvailable, geoError);

            mAnalyticsHelper.reportGeorestrictionShown(geoError);
        }

    }
}
