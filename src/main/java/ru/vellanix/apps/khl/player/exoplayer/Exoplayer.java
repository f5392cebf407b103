/*
 * Wraps an ExoPlayer instance behind the app's Player interface, building it in preparePlayer and
 * discarding it in releasePlayer, while one inner listener turns ExoPlayer state changes into
 * calls on the optional external listeners. setVideo releases the current instance, stores the
 * video and ad URL, then builds and prepares a fresh paused player, so playback starts only after
 * start(). Seeks asked for before the player is READY, or while an ad plays, are kept in
 * mTargetPosition and applied on the next READY callback. Ad views come from an AdContainer
 * through mAdViewProvider, and the ads loader is created on demand and can survive a video change
 * when the ad URL stays the same.
 */
package ru.vellanix.apps.khl.player.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AdOverlayInfo;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.NotImplementedError;

import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.player.listeners.AdListener;
import ru.vellanix.apps.khl.player.listeners.OnBufferingListener;
import ru.vellanix.apps.khl.player.listeners.OnCompletionListener;
import ru.vellanix.apps.khl.player.listeners.OnErrorListener;
import ru.vellanix.apps.khl.player.listeners.OnPlayPauseListener;
import ru.vellanix.apps.khl.player.listeners.OnPreparedListener;
import ru.vellanix.apps.khl.player.listeners.VideoListener;
import ru.vellanix.apps.khl.player.model.entities.Video;

/**
 * Реализация плеера на базе ExoPlayer.
 */

@SuppressWarnings({"checkstyle:MethodCount"})
public final class Exoplayer implements Player {

    // TIME_UNSET means no live offset: the media source factory then gets no live target, and a
    // seek to the live edge uses the default position.
    private static final long DEFAULT_LIVE_SHIFT_MS = C.TIME_UNSET;
    private final DataSource.Factory mDataSourceFactory;
    // Used both as the live target offset and as the distance behind the duration for live-edge
    // seeks; in seek only the exact value C.TIME_UNSET selects the default position.
    private final long mSafeLiveShift;

    @Nullable
    private Surface mSurface;
    @Nullable
    private Video mVideo;
    // Pending seek in milliseconds, or null when none; Integer.MAX_VALUE stands for the end of the
    // media.
    @Nullable
    private Long mTargetPosition;
    @NonNull
    private final Context mContext;
    @Nullable
    private ExoPlayer mMediaPlayer;
    @Nullable
    private AdsLoader mAdsLoader;
    @Nullable
    private String mAdvertisementUrl;
    // Set on the first READY callback of a player instance and cleared on IDLE; getDuration,
    // getCurrentPosition, pause and isPlaying report nothing until it is true.
    private boolean mIsPrepared;
    // Set on ENDED and cleared on prepare or on the next READY, so a replay after the end is
    // reported as a play.
    private boolean mReachedEnd;
    // Last ad state sent to the ad listener, so checkAdState reports only changes.
    private boolean mIsAdPlaying;
    @Nullable
    private AdContainer mAdContainer;
    @Nullable
    private AdListener mExternalAdListener;
    @Nullable
    private OnBufferingListener mExternalBufferingListener;
    @Nullable
    private OnCompletionListener mExternalOnCompletionListener;
    @Nullable
    private OnPreparedListener mExternalOnPreparedListener;
    @Nullable
    private OnErrorListener mExternalOnErrorListener;
    @Nullable
    private OnPlayPauseListener mExternalOnPlayPauseListener;
    @Nullable
    private VideoListener mExternalVideoListener;
    // Playback state from the previous listener callback, used so buffering, prepared and
    // completion callbacks fire only on a transition.
    private int mPlaybackState;
    // playWhenReady from the previous callback; needPlay compares against it to detect a fresh
    // play request.
    private boolean mSavedPlayWhenReady;
    // True when the player has no prepared media item: after a new instance is built, after
    // release and after a playback error.
    private boolean mPlayerNeedsPrepare;

    public Exoplayer(final Context context) {
        this(context, DEFAULT_LIVE_SHIFT_MS);
    }

    public Exoplayer(final Context context, final long liveShift) {
        // The application context is kept and serves the data source factory, the track selector,
        // the media source factory and the ads loader.
        mContext = context.getApplicationContext();
        // Built once with the shared bandwidth meter and reused by every ExoPlayer instance this
        // object creates.
        mDataSourceFactory = ExoUtils.buildDataSourceFactory(mContext, true);
        mSafeLiveShift = liveShift;
    }

    // Builds the player only when none exists, then sets and prepares the media item if needed; it
    // reads mVideo, so it must run after mVideo is set, as setVideo does.
    private void preparePlayer(final boolean playWhenReady) {
        if (mMediaPlayer == null) {
            mIsPrepared = false;

            final MappingTrackSelector trackSelector = ExoUtils.buildTrackSelector(mContext);
            // ExoPlayer calls getAdsLoaderInstance through this provider when the media item
            // carries an ads configuration.
            final MediaSource.Factory mediaSourceFactory = ExoUtils.createMediaSourceFactory(mContext, mDataSourceFactory,
                    this::getAdsLoaderInstance, mAdViewProvider, mSafeLiveShift);

            mMediaPlayer = new ExoPlayer
                    .Builder(mContext)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(ExoUtils.createLoadControl())
                    .setBandwidthMeter(ExoUtils.getBandwidthMeter(mContext))
                    .setMediaSourceFactory(mediaSourceFactory)
                    .build();
            mMediaPlayer.addListener(mListener);
            // Reapplies a surface given earlier through setSurface, even one set while no player
            // existed.
            mMediaPlayer.setVideoSurface(mSurface);

            mPlayerNeedsPrepare = true;
            // Resetting the stored state to IDLE makes the first BUFFERING report onBufferingStart
            // and the first READY report onPrepared.
            mPlaybackState = com.google.android.exoplayer2.Player.STATE_IDLE;
        }
        mIsAdPlaying = false;
        if (mPlayerNeedsPrepare) {
            mMediaPlayer.setMediaItem(toMediaItem(mVideo, mAdvertisementUrl));
            mMediaPlayer.prepare();
            mPlayerNeedsPrepare = false;
            mReachedEnd = false;
        }
        mMediaPlayer.setPlayWhenReady(playWhenReady);
        // Cleared so the next READY with playWhenReady true counts as a new play request in
        // needPlay.
        mSavedPlayWhenReady = false;
    }

    // savePosition stores the content position as the pending seek target; keepAdsLoader keeps the
    // loader alive but detached.
    private void releasePlayer(final boolean savePosition, final boolean keepAdsLoader) {
        if (mMediaPlayer != null) {
            mTargetPosition = savePosition ? mMediaPlayer.getContentPosition() : null;
            mMediaPlayer.removeListener(mListener);
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlayerNeedsPrepare = true;
        } else if (!savePosition) {
            mTargetPosition = null;
        }
        if (mAdsLoader != null) {
            // The loader is always detached from the player being released; getAdsLoaderInstance
            // attaches it to the next one.
            mAdsLoader.setPlayer(null);
            if (!keepAdsLoader) {
                mAdsLoader.release();
                mAdsLoader = null;
            }
        }
    }

    // Callers must make sure mMediaPlayer is not null; seekTo, start and trySeekToTargetPosition
    // check this before calling.
    private void seek(final long positionMs) {
        final long durationMs = mMediaPlayer.getDuration();
        if (durationMs != C.TIME_UNSET && mMediaPlayer.isCurrentMediaItemSeekable()) {
            // In a live stream, a seek at or past the duration lands mSafeLiveShift behind it, or at
            // the default live position when no shift is set.
            // With a duration of 600000 and a shift of 30000, the seek goes to 570000.
            // Non-seekable items or an unknown duration make the call a no-op.
            final boolean toLiveEdge = mMediaPlayer.isCurrentMediaItemDynamic() && positionMs >= durationMs;
            if (toLiveEdge && mSafeLiveShift == C.TIME_UNSET) {
                mMediaPlayer.seekToDefaultPosition();
                return;
            }
            final long seekPositionMs = toLiveEdge
                    ? durationMs - mSafeLiveShift : positionMs;
            mMediaPlayer.seekTo(seekPositionMs);
        }
    }

    // Runs on every READY callback; the target is cleared after one attempt, even when seek does
    // nothing because the duration is unknown.
    private void trySeekToTargetPosition() {
        if (mTargetPosition != null && mMediaPlayer != null) {
            // The Long is unboxed and compared with 2147483647, the value seekTo stores for a seek
            // to the end.
            if (mTargetPosition == Integer.MAX_VALUE) {
                seekToEnd();
            } else {
                seek(mTargetPosition);
            }
            mTargetPosition = null;
        }
    }

    // Passing the duration itself makes seek treat a live item as a live-edge seek; for a non-live
    // item it seeks to the duration.
    private void seekToEnd() {
        final long durationMs = mMediaPlayer.getDuration();
        if (durationMs != C.TIME_UNSET) {
            seek(durationMs);
        }
    }

    private final com.google.android.exoplayer2.Player.Listener mListener =
            new com.google.android.exoplayer2.Player.Listener() {
                @Override
                public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                    switch (playbackState) {
                        case com.google.android.exoplayer2.Player.STATE_IDLE:
                            mIsPrepared = false;
                            break;
                        case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                            // Only the move into BUFFERING reports a start; repeated BUFFERING
                            // callbacks do not.
                            if (mPlaybackState != com.google.android.exoplayer2.Player.STATE_BUFFERING
                                    && mExternalBufferingListener != null) {
                                mExternalBufferingListener.onBufferingStart();
                            }
                            break;
                        case com.google.android.exoplayer2.Player.STATE_READY:
                            // onPlay is reported when playing on READY and this is the first
                            // READY, the previous callback had playWhenReady false, or playback
                            // had ended. Example: paused at READY, then start() gives READY with
                            // true and a saved false, so onPlay fires; a rebuffer while playing
                            // gives saved true and prepared true, so it does not.
                            final boolean needPlay = playWhenReady && (!mIsPrepared || !mSavedPlayWhenReady || mReachedEnd);
                            mReachedEnd = false;
                            if (!mIsPrepared) {
                                mIsPrepared = true;
                                // After an error drops the player to IDLE, mIsPrepared is false
                                // again, so the next READY reports onPrepared once more.
                                if (mExternalOnPreparedListener != null && mPlaybackState != playbackState) {
                                    mExternalOnPreparedListener.onPrepared();
                                }
                            }
                            if (mPlaybackState == com.google.android.exoplayer2.Player.STATE_BUFFERING
                                    && mExternalBufferingListener != null) {
                                mExternalBufferingListener.onBufferingEnd();
                            }
                            // The pending seek runs after the prepared flag is set and before
                            // onPlay is reported.
                            trySeekToTargetPosition();
                            if (needPlay && mExternalOnPlayPauseListener != null) {
                                mExternalOnPlayPauseListener.onPlay();
                            }
                            break;
                        case com.google.android.exoplayer2.Player.STATE_ENDED:
                            mReachedEnd = true;
                            // Reported once per entry into ENDED, not on repeated ENDED callbacks.
                            if (mExternalOnCompletionListener != null && mPlaybackState != playbackState) {
                                mExternalOnCompletionListener.onCompletion();
                            }
                            break;
                        default:
                            break;
                    }

                    // Stored only after the switch, so every comparison above sees the previous
                    // callback's values.
                    mPlaybackState = playbackState;
                    mSavedPlayWhenReady = playWhenReady;

                    checkAdState();
                }

                @Override
                public void onPlayerError(final PlaybackException error) {
                    // The next preparePlayer call sets the media item and prepares again.
                    mPlayerNeedsPrepare = true;
                    callOnErrorListener(error);
                }

                @Override
                public void onPositionDiscontinuity(
                        @NonNull final com.google.android.exoplayer2.Player.PositionInfo oldPosition,
                        @NonNull final com.google.android.exoplayer2.Player.PositionInfo newPosition,
                        @com.google.android.exoplayer2.Player.DiscontinuityReason final int reason
                ) {
                    // An ad starting or ending can show up as a position jump or timeline update
                    // without a state change, so the ad state is checked here too.
                    checkAdState();
                }

                @Override
                public void onTimelineChanged(final Timeline timeline, final int reason) {
                    checkAdState();
                }

                @Override
                public void onVideoSizeChanged(final VideoSize videoSize) {
                    if (mExternalVideoListener != null) {
                        mExternalVideoListener.onVideoSizeChanged(videoSize.width, videoSize.height);
                    }
                }

                @Override
                public void onRenderedFirstFrame() {
                    if (mExternalVideoListener != null) {
                        mExternalVideoListener.onRenderedFirstFrame();
                    }
                }
            };


    // Playback errors reach the external listener as a plain Exception.
    private void callOnErrorListener(final Exception exception) {
        if (mExternalOnErrorListener != null) {
            mExternalOnErrorListener.onError(exception);
        }
    }

    @Override
    public void setSurface(final Surface surface) {
        // Same instance means no work; a new surface is stored even with no player and applied
        // when one is built.
        if (mSurface == surface) {
            return;
        }
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoSurface(mSurface);
        }
    }

    // Creates the loader at most once until it is released, and attaches the current player on
    // every call.
    private AdsLoader getAdsLoaderInstance(MediaItem.AdsConfiguration adsConfiguration) {
        if (mAdsLoader == null) {
            mAdsLoader = ExoUtils.createAdsLoader(mContext);
        }
        mAdsLoader.setPlayer(mMediaPlayer);
        return mAdsLoader;
    }

    // HLS and MP4 get their MIME types; any other video type throws NotImplementedError. An ads
    // configuration is added only for a non-empty ad URL.
    private MediaItem toMediaItem(final Video video, @Nullable final String advertisementUrl) {
        final MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(video.getUrl());
        if (!TextUtils.isEmpty(advertisementUrl)) {
            builder.setAdsConfiguration(
                    new MediaItem.AdsConfiguration.Builder(Uri.parse(advertisementUrl)).build());
        }
        switch (video.getVideoType()) {
            case HLS:
                builder.setMimeType(MimeTypes.APPLICATION_M3U8);
                break;
            case MP4:
                builder.setMimeType(MimeTypes.APPLICATION_MP4);
                break;
            default:
                throw new NotImplementedError();
        }
        return builder.build();
    }

    @Override
    public void setVideo(@NonNull final Video video) {
        setVideo(video, null);
    }

    @Override
    public void setVideo(@NonNull final Video video, @Nullable final String advertisementUrl) {
        // The ads loader is kept only when the new ad URL equals the previous one, two nulls
        // counting as equal; the position is never saved.
        releasePlayer(false, ObjectsCompat.equals(mAdvertisementUrl, advertisementUrl));
        mVideo = video;
        mAdvertisementUrl = advertisementUrl;
        // The new video is prepared paused; start() is needed to play it.
        preparePlayer(false);
    }

    @Override
    public void release(final boolean keepAdProvider) {
        // Discards the player and any pending seek; keepAdProvider keeps the detached ads loader
        // for reuse.
        releasePlayer(false, keepAdProvider);
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            // Restarts from the beginning when playback had ended.
            if (mMediaPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED) {
                seek(0);
            }
            mMediaPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            // onPause is reported only when playback was actually running, by the same test as
            // isPlaying.
            final boolean isPlaying = mIsPrepared && mMediaPlayer.getPlayWhenReady()
                    && mMediaPlayer.getPlaybackState() != com.google.android.exoplayer2.Player.STATE_ENDED;
            mMediaPlayer.setPlayWhenReady(false);
            if (isPlaying && mExternalOnPlayPauseListener != null) {
                mExternalOnPlayPauseListener.onPause();
            }
        }
    }

    @Override
    public boolean isVideoDynamic() {
        // Dereferences the player directly, so it needs setVideo to have run and no release since.
        return mMediaPlayer.isCurrentMediaItemDynamic();
    }

    @Override
    public int getDuration() {
        // Returns -1 while unprepared or when the duration is unknown; otherwise milliseconds
        // narrowed to int.
        final long duration = mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getDuration()
                : C.TIME_UNSET;
        return (int) (duration == C.TIME_UNSET ? -1 : duration);
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 before the first READY; the content position skips ad time.
        final long position = mMediaPlayer != null && mIsPrepared
                ? mMediaPlayer.getContentPosition() : C.POSITION_UNSET;
        return (int) (position == C.POSITION_UNSET ? -1 : position);
    }

    @Override
    public void seekTo(final int targetValueMs) {
        // Seeks at once only when READY and not in an ad; otherwise a positive target is stored
        // for the next READY. Example: seekTo(5000) during an ad is applied at the next READY
        // callback, while seekTo(0) before READY is dropped.
        if (mMediaPlayer != null && mMediaPlayer.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY
                && !mMediaPlayer.isPlayingAd()) {
            // Clears any older pending target so a later READY does not override this seek.
            mTargetPosition = null;
            if (targetValueMs == Integer.MAX_VALUE) {
                seekToEnd();
            } else {
                seek(targetValueMs);
            }
        } else if (targetValueMs > 0) {
            mTargetPosition = (long) targetValueMs;
        }
    }

    // Compares the player's ad state with the last one reported and notifies the ad listener only
    // on a change.
    private void checkAdState() {
        if (mMediaPlayer != null) {
            boolean isAdPlaying = mMediaPlayer.isPlayingAd();
            boolean needInvoke = isAdPlaying != mIsAdPlaying;
            mIsAdPlaying = isAdPlaying;
            if (needInvoke && mExternalAdListener != null) {
                mExternalAdListener.onAdPlaybackStateChanged(isAdPlaying);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.getPlayWhenReady() && mIsPrepared
                && mMediaPlayer.getPlaybackState() != com.google.android.exoplayer2.Player.STATE_ENDED;
    }

    @Override
    public int getBufferPercentage() {
        // 0 when no player exists.
        return mMediaPlayer == null ? 0 : mMediaPlayer.getBufferedPercentage();
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public boolean canPause() {
        // These three report true whenever a player exists, whatever the media is.
        return mMediaPlayer != null;
    }

    @Override
    public boolean canSeekBackward() {
        return mMediaPlayer != null;
    }

    @Override
    public boolean canSeekForward() {
        return mMediaPlayer != null;
    }

    // Read each time through mAdViewProvider, so the container can be set or changed after the
    // player is built.
    public void setAdContainer(@Nullable final AdContainer adContainer) {
        mAdContainer = adContainer;
    }

    @Override
    public void setAdListener(@Nullable final AdListener adListener) {
        mExternalAdListener = adListener;
    }

    @Override
    public void setOnBufferingListener(@Nullable final OnBufferingListener listener) {
        mExternalBufferingListener = listener;
    }

    @Override
    public void setOnCompletionListener(@Nullable final OnCompletionListener listener) {
        mExternalOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(@Nullable final OnErrorListener listener) {
        mExternalOnErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(@Nullable final OnPreparedListener listener) {
        mExternalOnPreparedListener = listener;
    }

    @Override
    public void setPlayPauseListener(@Nullable final OnPlayPauseListener listener) {
        mExternalOnPlayPauseListener = listener;
    }

    @Override
    public void setVideoListener(@Nullable final VideoListener listener) {
        mExternalVideoListener = listener;
    }

    private final AdViewProvider mAdViewProvider = new AdViewProvider() {
        @Override
        public ViewGroup getAdViewGroup() {
            // Null when no container is set.
            return mAdContainer == null ? null : mAdContainer.getAdViewGroup();
        }

        @Override
        public List<AdOverlayInfo> getAdOverlayInfos() {
            View[] overlayViews = mAdContainer == null ? null : mAdContainer.getAdOverlayViews();
            if (overlayViews == null || overlayViews.length == 0) {
                return Collections.emptyList();
            }
            final List<AdOverlayInfo> adOverlayInfos = new ArrayList<>(overlayViews.length);
            for (View view : overlayViews) {
                // Each overlay view is registered with the purpose PURPOSE_CONTROLS.
                final AdOverlayInfo adOverlayInfo = new AdOverlayInfo.Builder(view, AdOverlayInfo.PURPOSE_CONTROLS)
                        .build();
                adOverlayInfos.add(adOverlayInfo);
            }
            return adOverlayInfos;
        }
    };
}
