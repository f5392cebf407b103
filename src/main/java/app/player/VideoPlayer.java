/*
 * Plays one video item at a time through ExoPlayer, with optional IMA ads, and turns ExoPlayer
 * events into the control's callbacks. setDataSource drops any current player and prepares a new
 * one paused; start, pause and seekTo then act on it, and release tears it down. The player is
 * created lazily in preparePlayer, which also applies the stored surface, so setSurface may be
 * called before or after a source is set. Seeks asked for before the player reaches READY are held
 * in pendingSeekMs and applied by the state listener once it does. Ad views come from the
 * OverlayHost, and ad start and end are detected by checking isPlayingAd after each timeline,
 * position or state event.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AdOverlayInfo;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.NotImplementedError;

import ru.vellanix.apps.khl.player.listeners.AdListener;
import ru.vellanix.apps.khl.player.listeners.OnBufferingListener;
import ru.vellanix.apps.khl.player.listeners.OnCompletionListener;
import ru.vellanix.apps.khl.player.listeners.OnErrorListener;
import ru.vellanix.apps.khl.player.listeners.OnPlayPauseListener;
import ru.vellanix.apps.khl.player.listeners.VideoListener;
import ru.vellanix.apps.khl.player.listeners.OnPreparedListener;

import ru.vellanix.apps.khl.player.model.entities.Video;

import player.VideoPlayerControl;

public final class VideoPlayer implements VideoPlayerControl {

    private Video videoSource;
    private OnPreparedListener preparedListener;
    private OnBufferingListener bufferingListener;
    private OnPlayPauseListener playPauseListener;

    private final long liveTargetOffsetMs;
    private String adTagUrl;

    private final Context context;
    private ExoPlayer player;
    private final DataSource.Factory dataSourceFactory;
    private AdsLoader adsLoader;
    private Surface surface;
    private OverlayHost overlayHost;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private VideoListener videoSizeListener;
    /**
     * Ad state seen at the last check, so the ad listener fires only on a change; reset to false
     * each time preparePlayer runs.
     */
    private boolean lastAdPlayingState;
    private AdListener adPlaybackListener;
    /**
     * playWhenReady from the last state event, compared with the next one to tell when playback
     * has newly started.
     */
    private boolean playWhenReady;
    /**
     * Set on the first READY after preparing and cleared only on IDLE or when a new player is
     * built, so it stays true during later rebuffering; position, duration and isPlaying depend on
     * it.
     */
    private boolean isReady;
    /**
     * Set on ENDED and cleared on the next READY or reload, so reaching READY again with playback
     * on counts as a new play.
     */
    private boolean isEnded;
    /**
     * When true, preparePlayer must set the media item and call prepare; set after building a
     * player, after a release and after a playback error.
     */
    private boolean needsReload;
    /**
     * Last state reported by ExoPlayer; the branches below compare against it to skip callbacks
     * when the state did not change.
     */
    private int playbackState;
    /**
     * Position in ms to seek to once the player is ready, or null; Integer.MAX_VALUE means the end
     * of the media.
     */
    private Long pendingSeekMs;

    private final AdViewProvider adViewProvider = new AdViewProvider() {
        @Override
        public ViewGroup getAdViewGroup() {
            // With no host, a null container is returned.
            return overlayHost == null ? null : overlayHost.getOverlayContainer();
        }

        @Override
        public List<AdOverlayInfo> getAdOverlayInfos() {
            // Each host view is reported to the ad SDK as an overlay with the same purpose value,
            // one entry per view; a missing host or an empty array gives an empty list.
            View[] views = overlayHost == null ? null : overlayHost.getAdOverlayViews();
            if (views == null || views.length == 0) {
                return Collections.emptyList();
            } else {
                List<AdOverlayInfo> list = new ArrayList<>(views.length);
                int length = views.length;

                for (int i = 0; i < length; ++i) {
                    View view = views[i];
                    list.add((new AdOverlayInfo.Builder(view, 1)).build());
                }

                return list;
            }
        }
    };

    private final Player.Listener playerListener = new Player.Listener() {

        @Override
        public void onTimelineChanged(@NonNull Timeline timeline, @Player.TimelineChangeReason int reason) {
            updateAdPlayingState();
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int discontinuityReason) {
            updateAdPlayingState();
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            // The media is set and prepared again on the next preparePlayer instead of reusing the
            // failed source.
            needsReload = true;
            notifyError(error);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            boolean justPrepared;
            switch (playbackState) {
                case Player.STATE_IDLE:
                    isReady = false;
                    break;
                case Player.STATE_BUFFERING:
                    // Buffering start is reported only on entry into BUFFERING, not on repeated
                    // events in that state.
                    if (playbackState != VideoPlayer.this.playbackState && bufferingListener != null) {
                        bufferingListener.onBufferingStart();
                    }
                    break;
                case Player.STATE_READY:
                    // A new play means playback is on and this is the first READY, playback was
                    // off before, or the media had ended; e.g. prepared paused and then start():
                    // the stored playWhenReady is false, so onPlay fires.
                    justPrepared = playWhenReady && (!isReady || !VideoPlayer.this.playWhenReady || isEnded);
                    isEnded = false;
                    if (!isReady) {
                        isReady = true;
                        // The prepared callback fires once per preparation, on the first READY.
                        if (preparedListener != null && playbackState != VideoPlayer.this.playbackState) {
                            preparedListener.onPrepared();
                        }
                    }

                    // Buffering end is reported only for a step from BUFFERING to READY.
                    if (VideoPlayer.this.playbackState == Player.STATE_BUFFERING && bufferingListener != null) {
                        bufferingListener.onBufferingEnd();
                    }

                    // Deferred seeks run here because seekTo seeks directly only in READY.
                    applyPendingSeek();
                    if (justPrepared && playPauseListener != null) {
                        playPauseListener.onPlay();
                    }
                    break;
                case Player.STATE_ENDED:
                    isEnded = true;
                    // Completion is reported once, on entry into ENDED.
                    if (completionListener != null && playbackState != VideoPlayer.this.playbackState) {
                        completionListener.onCompletion();
                    }
                    break;
            }

            // Stored after the switch so every branch above compares against the previous event.
            VideoPlayer.this.playbackState = playbackState;
            VideoPlayer.this.playWhenReady = playWhenReady;
            updateAdPlayingState();
        }

        @Override
        public void onRenderedFirstFrame() {
            if (videoSizeListener != null) {
                videoSizeListener.onRenderedFirstFrame();
            }

        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(videoSize.width, videoSize.height);
            }

        }
    };

    public VideoPlayer(@NonNull Context context) {
        this(context, C.TIME_UNSET);
    }

    public VideoPlayer(@NonNull Context context, long liveTargetOffsetMs) {
        super();

        // Only the application context is kept, since the player and its factories live as long as
        // this object.
        this.context = context.getApplicationContext();
        // One data source factory, tied to the shared bandwidth meter, serves every player this
        // object builds.
        this.dataSourceFactory = PlayerFactory.createDataSourceFactory(this.context, true);
        this.liveTargetOffsetMs = liveTargetOffsetMs;
    }

    public void setOverlayHost(OverlayHost host) {
        overlayHost = host;
    }

    private void notifyError(@Nullable Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }

    }

    /**
     * Compares the player's current ad state with the last one seen and calls the ad listener only
     * on a change; does nothing when no player exists.
     */
    private void updateAdPlayingState() {
        if (player != null) {
            boolean isPlayingAd = player.isPlayingAd();
            boolean stateChanged = isPlayingAd != lastAdPlayingState;
            lastAdPlayingState = isPlayingAd;
            if (stateChanged && adPlaybackListener != null) {
                adPlaybackListener.onAdPlaybackStateChanged(isPlayingAd);
            }
        }
    }

    /**
     * Serves as the media source factory's ads-loader provider: one loader is created on first use
     * and reused, and each call attaches it to the current player, which a loader kept across
     * releases needs.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        if (adsLoader == null) {
            adsLoader = PlayerFactory.createAdsLoader(context);
        }

        adsLoader.setPlayer(player);
        return adsLoader;
    }

    /**
     * Builds the player on first use with the factory's selector, load control, shared bandwidth
     * meter and a media source factory that asks getAdsLoader for ads; the listener and stored
     * surface are attached right after building. Media is loaded only when needsReload is set, so
     * on an already prepared player this only changes playWhenReady.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            isReady = false;
            TrackSelector trackSelector = PlayerFactory.createTrackSelector(context);
            MediaSource.Factory mediaSourceFactory = PlayerFactory.createMediaSourceFactory(
                    context,
                    dataSourceFactory,
                    this::getAdsLoader,
                    adViewProvider,
                    liveTargetOffsetMs);
            player = new ExoPlayer.Builder(context)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(PlayerFactory.createLoadControl())
                    .setBandwidthMeter(PlayerFactory.getOrCreateBandwidthMeter(context))
                    .setMediaSourceFactory(mediaSourceFactory)
                    .build();
            player.addListener(playerListener);
            player.setVideoSurface(surface);
            needsReload = true;
            playbackState = Player.STATE_IDLE;
        }
        lastAdPlayingState = false;

        if (needsReload) {
            // Needs videoSource set, as setDataSource does before calling here.
            player.setMediaItem(buildMediaItem(videoSource, adTagUrl));
            player.prepare();
            needsReload = false;
            isEnded = false;
        }

        player.setPlayWhenReady(playWhenReady);
        this.playWhenReady = false;
    }


    /**
     * Releases the player; with keepAdsLoader the ads loader is kept but detached from the
     * released player. With savePosition the current position becomes the pending seek for the
     * next player, otherwise any pending seek is cleared.
     */
    private void releasePlayer(boolean savePosition, boolean keepAdsLoader) {
        if (player != null) {
            pendingSeekMs = savePosition ? player.getCurrentPosition() : null;
            player.removeListener(playerListener);
            player.release();
            player = null;
            needsReload = true;

        } else if (!savePosition) {
            pendingSeekMs = null;
        }

        if (adsLoader != null) {
            adsLoader.setPlayer(null);
            if (!keepAdsLoader) {
                adsLoader.release();
                adsLoader = null;
            }
        }

    }

    @Override
    public void setDataSource(Video source, String adTagUrl) {
        // The ads loader is kept only while the ad tag URL stays the same.
        releasePlayer(false, this.adTagUrl == null ? adTagUrl == null : this.adTagUrl.equals(adTagUrl));
        this.videoSource = source;
        this.adTagUrl = adTagUrl;
        // The new source is prepared paused, so start() must be called to play.
        preparePlayer(false);

    }

    /**
     * Does nothing while the duration is unknown or the item is not seekable, so such seeks are
     * dropped, not deferred.
     */
    private void seekInternal(long positionMs) {
        long currentDuration = player.getDuration();
        if (currentDuration != C.TIME_UNSET && player.isCurrentMediaItemSeekable()) {
            // On live streams, a seek to the end stays behind the live edge.
            if (player.isCurrentMediaItemLive() && positionMs >= currentDuration) {
                // Example: duration 600000 ms and offset 30000 ms give a seek to 570000 ms; with
                // no offset it seeks to the duration itself.
                positionMs = liveTargetOffsetMs == C.TIME_UNSET
                        ? currentDuration
                        : currentDuration - liveTargetOffsetMs;
            }

            player.seekTo(positionMs);
        }
    }

    private void seekToEnd() {
        long currentDuration = player.getDuration();
        if (currentDuration != C.TIME_UNSET) {
            seekInternal(currentDuration);
        }
    }

    private MediaItem buildMediaItem(@NonNull Video source, @Nullable String adTagUrl) {
        MediaItem.Builder mediaItemBuilder = (new MediaItem.Builder()).setUri(source.getUrl());

        // A null or empty tag means no ads configuration, so no ads loader is asked for.
        if (!TextUtils.isEmpty(adTagUrl)) {
            mediaItemBuilder.setAdsConfiguration(
                    new MediaItem.AdsConfiguration.Builder(Uri.parse(adTagUrl))
                            .build()
            );
        }

        String mimeType;
        // The MIME type is set so the media source factory picks HLS or progressive loading
        // whatever the URL's extension; any other video type throws.
        switch (source.getVideoType()) {
            case HLS:
                mimeType = MimeTypes.APPLICATION_M3U8;
                break;
            case MP4:
                mimeType = MimeTypes.APPLICATION_MP4;
                break;
            default:
                throw new NotImplementedError();
        }

        return mediaItemBuilder.setMimeType(mimeType).build();
    }


    private void applyPendingSeek() {
        if (pendingSeekMs != null && player != null) {
            // The Long is unboxed and compared with the int end marker that seekTo stores.
            if (pendingSeekMs == Integer.MAX_VALUE) {
                seekToEnd();
            } else {
                seekInternal(pendingSeekMs);
            }
            // Cleared after one use so later READY events do not seek again.
            pendingSeekMs = null;
        }
    }

    @Override
    public void setPlayerListener(VideoListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public void setPlayPauseListener(OnPlayPauseListener listener) {
        playPauseListener = listener;
    }

    /**
     * This and the two seek checks below only require a built player.
     */
    @Override
    public boolean canPause() {
        return player != null;
    }

    @Override
    public boolean canSeekBackward() {
        return player != null;
    }

    @Override
    public boolean canSeekForward() {
        return player != null;
    }

    @Override
    public void setSurface(Surface surface) {
        // The same surface skips the player call; a surface set with no player is applied when one
        // is built.
        if (this.surface == surface) {
            return;
        }
        this.surface = surface;
        if (player != null) {
            player.setVideoSurface(this.surface);
        }
    }

    @Override
    public void setBufferingListener(OnBufferingListener listener) {
        this.bufferingListener = listener;
    }

    @Override
    public boolean isLive() {
        // Returns false before a player is built or after release.
        return player != null && player.isCurrentMediaItemLive();
    }

    @Override
    public int getAudioSessionId() {
        // 0 when no player exists.
        return player != null ? player.getAudioSessionId() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 until the first READY, e.g. while the first item is still loading.
        long position = player != null && isReady ? player.getCurrentPosition() : -1;
        return position == -1L ? -1 : (int) position;
    }

    @Override
    public int getDuration() {
        long duration = player != null && isReady ? player.getDuration() : C.TIME_UNSET;
        // C.TIME_UNSET, as for an unknown duration, and the not-ready case both map to -1.
        return duration == C.TIME_UNSET ? -1 : (int) duration;
    }

    @Override
    public void release(boolean keepAdsLoader) {
        releasePlayer(false, keepAdsLoader);
    }

    @Override
    public void setErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public boolean isPlaying() {
        // Unlike ExoPlayer.isPlaying, this stays true while rebuffering after the first READY,
        // since BUFFERING does not clear isReady.
        return player != null && player.getPlayWhenReady() && isReady && player.getPlaybackState() != Player.STATE_ENDED;
    }

    @Override
    public void setCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setAdPlaybackListener(AdListener listener) {
        adPlaybackListener = listener;
    }

    @Override
    public void pause() {
        if (player != null) {
            // onPause fires only when playback was actually running, so repeated pauses stay
            // silent.
            boolean playing = isReady && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
            player.setPlayWhenReady(false);
            if (playing && playPauseListener != null) {
                playPauseListener.onPause();
            }
        }

    }

    @Override
    public void seekTo(int time) {
        // Seeks run at once only in READY and outside an ad; otherwise a positive time is stored,
        // replacing any earlier one, and applied at the next READY, while zero or negative times
        // are dropped.
        if (player != null && player.getPlaybackState() == Player.STATE_READY && !player.isPlayingAd()) {
            pendingSeekMs = null;
            // Integer.MAX_VALUE means the end, which on a live stream lands behind the live edge.
            if (time == Integer.MAX_VALUE) {
                seekToEnd();
            } else {
                seekInternal((long) time);
            }
        } else if (time > 0) {
            pendingSeekMs = (long) time;
        }

    }

    @Override
    public void start() {
        if (player != null) {
            // After the end, playback restarts from the beginning; with no player the call does
            // nothing.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                seekInternal(0L);
            }

            player.setPlayWhenReady(true);
        }

    }
}
