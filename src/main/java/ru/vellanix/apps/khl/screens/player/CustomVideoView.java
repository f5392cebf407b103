/*
 * VideoView that can replay a video after it has played to the end. It registers itself as the
 * parent's completion and prepared listener. Its overridden setters store caller listeners, which
 * are then called after its own handling. After completion is seen, seekTo and start reload the
 * stored URI before seeking. The surface holder is reset to layout size on prepare and after each
 * reload.
 */
package ru.vellanix.apps.khl.screens.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.VideoView;

public final class CustomVideoView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Set when playback reaches the end; cleared only when a new URI is set.
     */
    private boolean mCompletionTriggered;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * Kept so the same source can be loaded again after completion.
     */
    private Uri mUri;

    public CustomVideoView(Context context) {
        super(context);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomVideoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    @Override
    public void setVideoURI(Uri uri) {
        // A fresh source has not completed, so seeks go directly to the player again.
        mCompletionTriggered = false;
        mUri = uri;
        super.setVideoURI(mUri);
    }

    /**
     * Calls the parent setters directly, because the overrides below only store caller listeners
     * and would not register this view.
     */
    private void init() {
        super.setOnCompletionListener(this);
        super.setOnPreparedListener(this);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    @Override
    public void seekTo(final int msec) {
        // After completion, the reload is posted to the view's message queue. It sets the URI
        // again, which clears the flag, then resizes the surface and seeks. The override is
        // bypassed by calling super so the seek is not posted again.
        if (mCompletionTriggered) {
            post(() -> {
                setVideoURI(mUri);
                setSizeFromLayout();
                CustomVideoView.super.seekTo(msec);
            });
        } else {
            super.seekTo(msec);
        }
    }

    @Override
    public void start() {
        // Restarting after completion routes through seekTo(0), which queues a reload from the
        // beginning. super.start() below runs before that posted reload does.
        if (mCompletionTriggered) {
            seekTo(0);
        }
        super.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCompletionTriggered = true;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Resizes the surface to the layout before the caller's listener sees the prepared player.
        setSizeFromLayout();
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
    }

    private void setSizeFromLayout() {
        SurfaceHolder holder = getHolder();
        if (holder != null) {
            holder.setSizeFromLayout();
        }
    }

    /**
     * Turns a MediaPlayer info code into a readable label for logging. Unknown codes become the
     * number in parentheses, and MEDIA_INFO_UNKNOWN also carries its number.
     */
    public static String getMediaPlayerInfoString(int what) {
        String s;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN: s = "MEDIA_INFO_UNKNOWN (" + what + ")"; break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: s = "MEDIA_INFO_VIDEO_RENDERING_START"; break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: s = "MEDIA_INFO_VIDEO_TRACK_LAGGING"; break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: s = "MEDIA_INFO_BUFFERING_START"; break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: s = "MEDIA_INFO_BUFFERING_END"; break;
            case 703: s = "MEDIA_INFO_NETWORK_BANDWIDTH"; break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: s = "MEDIA_INFO_BAD_INTERLEAVING"; break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: s = "MEDIA_INFO_NOT_SEEKABLE"; break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: s = "MEDIA_INFO_METADATA_UPDATE"; break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE: s = "MEDIA_INFO_UNSUPPORTED_SUBTITLE"; break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT: s = "MEDIA_INFO_SUBTITLE_TIMED_OUT"; break;
            default: s = "(" + what + ")";
        }
        return s;
    }

}
