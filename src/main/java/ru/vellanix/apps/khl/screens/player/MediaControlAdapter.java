/*
 * Wraps a platform VideoView or an ExoVideoView behind MediaPlayerControl. Every call is guarded
 * so player exceptions become default values. Factories return either a plain on-demand adapter,
 * which just loads the URL, or a live adapter. The live adapter maps positions to time since the
 * broadcast started. It emulates seeking by reloading the stream URL with seek and time query
 * parameters taken from cached server time. Its reported duration grows in fixed steps while
 * playback approaches the current limit.
 */
package ru.vellanix.apps.khl.screens.player;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.screens.player.exoplayer.ExoVideoView;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

abstract class MediaControlAdapter implements MediaController.MediaPlayerControl {

    private static final String TAG = MediaControlAdapter.class.getSimpleName();
    /**
     * With this false, hasNativeSeek always returns false, so live seeking always goes through URL
     * reloads.
     */
    private static final boolean TRY_NATIVE_SEEK = false;
    /**
     * Fallback duration cap of 210 minutes, or 12,600,000 ms, used when the finish time is not
     * after the start.
     */
    private static final long MAX_DURATION_MS = TimeUnit.MINUTES.toMillis(210);
    /**
     * Step of 15 minutes, or 900,000 ms, by which the live duration cap grows.
     */
    private static final long INCREMENT_DURATION_MS = TimeUnit.MINUTES.toMillis(15);

    /**
     * Both constructors store the view here; every control call is delegated to it.
     */
    private final MediaController.MediaPlayerControl mControl;

    public MediaControlAdapter(VideoView control) {
        mControl = control;
    }

    public MediaControlAdapter(ExoVideoView control) {
        mControl = control;
    }

    /**
     * Each delegating method catches any Exception and passes it to onException. Getters then
     * return 0 or false, so callers never see player failures.
     */
    @Override
    public void start() {
        try {
            mControl.start();
        } catch (Exception e) {
            onException(e);
        }
    }

    @Override
    public void pause() {
        try {
            mControl.pause();
        } catch (Exception e) {
            onException(e);
        }

    }

    @Override
    public int getDuration() {
        int value = 0;
        try {
            value = mControl.getDuration();
        } catch (Exception e) {
            onException(e);
        }
        return value;
    }

    @Override
    public int getCurrentPosition() {
        int value = 0;
        try {
            value = mControl.getCurrentPosition();
        } catch (Exception e) {
            onException(e);
        }
        return value;
    }

    @Override
    public void seekTo(int pos) {
        try {
            mControl.seekTo(pos);
        } catch (Exception e) {
            onException(e);
        }

    }

    @Override
    public boolean isPlaying() {
        boolean value = false;
        try {
            value = mControl.isPlaying();
        } catch (Exception e) {
            onException(e);
        }
        return value;
    }

    @Override
    public int getBufferPercentage() {
        int value = 0;
        try {
            value = mControl.getBufferPercentage();
        } catch (Exception e) {
            onException(e);
        }
        return value;
    }

    @Override
    public boolean canPause() {
        boolean value = false;
        try {
            value = mControl.canPause();
        } catch (Exception e) {
            onException(e);
        }
        return value;
    }

    @Override
    public boolean canSeekBackward() {
        boolean value = false;
        try {
            value = mControl.canSeekBackward();
        } catch (Exception e) {
            onException(e);
        }
        return value;
    }

    @Override
    public boolean canSeekForward() {
        boolean value = false;
        try {
            value = mControl.canSeekForward();
        } catch (Exception e) {
            onException(e);
        }
        return value;
    }

    @Override
    public int getAudioSessionId() {
        // Below API 18 the player is not consulted and 0 is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) { // API: 18
            return 0;
        }
        int value = 0;
        try {
            value = mControl.getAudioSessionId();
        } catch (Exception e) {
            onException(e);
        }
        return value;
    }

    /**
     * Its body is empty, so caught exceptions are discarded.
     */
    private static void onException(Throwable t) {
    }

    private static long getCurrentServerTimeMs() {
        // Server time comes from cached common data, so live offsets depend on that cache being
        // filled.
        return CommonDataStorage.getCachedCommonData().getCurrentServerTimeMs();
    }

    private static int getSafeLiveShiftTimeS() {
        return CommonDataStorage.getCachedCommonData().getSafeLiveShift();
    }

    private static long getSafeLiveShiftTimeMs() {
        // The safe live shift is stored in seconds; this converts it to milliseconds.
        return TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift());
    }

    /**
     * Each subclass decides how a URL reaches its view: on-demand adapters load it as is, live
     * adapters add time parameters.
     */
    public abstract void setVideoUrl(@NonNull String url);

    private static void log(String msg) {
    }

    @Deprecated
    private static String makeUrlWithParams(String url, long timestamp) {
        if (url == null) return null;

        long tmsSeek = TimeUnit.MILLISECONDS.toSeconds(getCurrentServerTimeMs());
        long tmsTime = TimeUnit.MILLISECONDS.toSeconds(timestamp);
        int delta = getSafeLiveShiftTimeS();
        if (Math.abs(tmsSeek - tmsTime) < delta) tmsTime = tmsTime - delta;

        return concatUrl(url, tmsTime, tmsSeek);
    }

    @Nullable
    private static String concatUrl(String url, long seekTimeS, long currentSeverTimeMs) {
        return TextUtils.isEmpty(url) ? null : url + (url.contains("?") ? "&" : "?") +
                "seek=" + Long.toString(seekTimeS) +
                "&time=" + Long.toString(currentSeverTimeMs);
    }

    private static boolean hasNativeSeek() {
        // Needs API 19 or later as well as the TRY_NATIVE_SEEK flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return TRY_NATIVE_SEEK;
        }
        return false;
    }

    /**
     * On-demand adapter: the URL is parsed and handed to the view unchanged, and all control calls
     * go straight through.
     */
    public static MediaControlAdapter vod(final ExoVideoView videoView) {
        return new MediaControlAdapter(videoView) {
            @Override
            public void setVideoUrl(@NonNull String url) {
                videoView.setVideoUri(Uri.parse(url));
            }
        };
    }

    public static MediaControlAdapter vod(final VideoView videoView) {
        return new MediaControlAdapter(videoView) {
            @Override
            public void setVideoUrl(@NonNull String url) {
                videoView.setVideoURI(Uri.parse(url));
            }
        };
    }

    /**
     * Live adapter for a broadcast spanning the given epoch-millisecond start and finish times.
     */
    public static MediaControlAdapter live(VideoView videoView, long startTimeMs, long finishTimeMs) {
        return new LiveMediaControlAdapter(videoView, startTimeMs, finishTimeMs);
    }

    public static MediaControlAdapter live(ExoVideoView videoView, long startTimeMs, long finishTimeMs) {
        return new LiveMediaControlAdapter(videoView, startTimeMs, finishTimeMs);
    }

    /**
     * Positions are measured in milliseconds from the broadcast start. Each URL reload makes the
     * player restart at zero, so mSeekTimeMs holds the offset of the loaded segment, and the
     * reported position is that offset plus the player position.
     */
    private static class LiveMediaControlAdapter extends MediaControlAdapter {

        private final long mStartTimeMs;
        private final long mFinishTimeMs;

        private String mUrl;
        /**
         * Current duration cap; starts at the scheduled length or the 210-minute fallback and
         * grows by INCREMENT_DURATION_MS.
         */
        private long mExpandableDuration;
        private long mSeekTimeMs;

        /**
         * Exactly one of the two views is non-null, depending on which constructor ran;
         * setVideoUriInternal relies on this.
         */
        private VideoView mVideoView;
        private ExoVideoView mExoVideoView;

        private LiveMediaControlAdapter(VideoView videoView, long startTimeMs, long finishTimeMs) {
            super(videoView);
            mVideoView = videoView;
            mStartTimeMs = startTimeMs;
            mFinishTimeMs = finishTimeMs;
            mExoVideoView = null;
        }

        private LiveMediaControlAdapter(ExoVideoView videoView, long startTimeMs, long finishTimeMs) {
            super(videoView);
            mExoVideoView = videoView;
            mStartTimeMs = startTimeMs;
            mFinishTimeMs = finishTimeMs;
            mVideoView = null;
        }

        /**
         * Joins at the live edge minus the safe shift. For example, start 10:00:00, server time
         * 10:30:00 and shift 30 s give a target of 10:29:30 and an offset of 1,770,000 ms. If the
         * target is before the start, the offset is 0 and the URL seeks to the start instead. The
         * duration cap is reset on every call.
         */
        @Override
        public void setVideoUrl(@NonNull String url) {
            mUrl = url;
            mExpandableDuration = getStartExpandableDuration();
            if (hasNativeSeek()) {
                setVideoUriInternal(Uri.parse(makeUrlWithParams(url, mStartTimeMs)));
            } else {
                long currentServerTimeMs = getCurrentServerTimeMs();
                long targetTimeMs = currentServerTimeMs - getSafeLiveShiftTimeMs();
                mSeekTimeMs = targetTimeMs - mStartTimeMs;

                long targetTimeS;
                if (mSeekTimeMs < 0) {
                    mSeekTimeMs = 0;
                    targetTimeS = TimeUnit.MILLISECONDS.toSeconds(mStartTimeMs);
                } else {
                    targetTimeS =  TimeUnit.MILLISECONDS.toSeconds(targetTimeMs);
                }
                String urlWithParams = concatUrl(mUrl, targetTimeS, TimeUnit.MILLISECONDS.toSeconds(currentServerTimeMs));
                log(urlWithParams);
                setVideoUriInternal(Uri.parse(urlWithParams));
            }
        }

        @Override
        public int getDuration() {
            // Returns elapsed broadcast time while it is under the cap. Beyond that, the cap is
            // reported unless playback has reached it, in which case the cap grows by 15 minutes
            // and the check repeats. For example, cap 210 min, elapsed 220 and position 212 raise
            // the cap to 225, and the repeat returns 220 minutes.
            int duration;
            long currentServerTimeMs = getCurrentServerTimeMs();
            long streamDuration = currentServerTimeMs - mStartTimeMs;
            if (streamDuration > mExpandableDuration) {
                int position = getCurrentPosition();
                if (position >= mExpandableDuration) {
                    mExpandableDuration += INCREMENT_DURATION_MS;
                    duration = LiveMediaControlAdapter.this.getDuration();
                } else {
                    duration = (int) mExpandableDuration;
                }
            } else {
                duration = (int) streamDuration;
            }
            return duration;
        }

        @Override
        public int getCurrentPosition() {
            // The player's position counts from the last reload, so the segment offset is added to
            // express it from the broadcast start.
            long position = mSeekTimeMs + super.getCurrentPosition();
            log("getCurrentPosition: " + position);
            return (int) position;
        }

        @Override
        public void seekTo(int pos) {
            // The requested position becomes the new segment offset before any clamping.
            mSeekTimeMs = pos;
            if (hasNativeSeek()) {
                log("native seekTo: " + pos);
                super.seekTo(pos);
            } else {
                log("seekTo via setVideoUri: " + pos);
                long currentServerTimeMs = getCurrentServerTimeMs();
                long safeShift = getSafeLiveShiftTimeMs();

                long desiredStartTimeMs = mStartTimeMs + mSeekTimeMs;
                // Clamps the target to the live edge minus the safe shift, never below the start.
                // For example, start 10:00, server 10:20, shift 30 s and a request of 25 min give
                // an offset of 19.5 min.
                if (currentServerTimeMs - safeShift < desiredStartTimeMs) { // don't allow to seek forward
                    mSeekTimeMs = currentServerTimeMs - safeShift - mStartTimeMs;
                    if (mSeekTimeMs < 0) {
                        mSeekTimeMs = 0;
                    }
                }

                // The URL takes whole seconds, so sub-second parts of the target are dropped.
                long timeS = TimeUnit.MILLISECONDS.toSeconds(mStartTimeMs + mSeekTimeMs);
                String concatUrl = concatUrl(mUrl, timeS, TimeUnit.MILLISECONDS.toSeconds(currentServerTimeMs));
                setVideoUriInternal(Uri.parse(concatUrl));
            }
        }

        protected long getStartExpandableDuration() {
            // A finish time at or before the start yields 0, which is then replaced by the
            // 210-minute fallback. For example, a finish 150 minutes after the start gives
            // 9,000,000 ms.
            long duration = mFinishTimeMs > mStartTimeMs ? (mFinishTimeMs - mStartTimeMs) : 0;
            if (duration == 0) {
                duration = MAX_DURATION_MS;
            }
            return duration;
        }

        private void setVideoUriInternal(Uri uri) {
            // Uses the platform view when it was given, otherwise the ExoVideoView.
            if (mVideoView == null) {
                mExoVideoView.setVideoUri(uri);
            } else {
                mVideoView.setVideoURI(uri);
            }
        }
    }
}
