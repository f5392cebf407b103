/*
 * Video player contract that builds on MediaController.MediaPlayerControl, so a standard
 * MediaController can drive playback. On top of that it adds setting the Video to play, optionally
 * with a CDN host string, and attaching an output Surface. It also registers one listener each for
 * play/pause, buffering, completion, errors, preparation, video and ad events. Implementations
 * also report whether the video is dynamic and offer a release taking a scaling flag.
 */
package ru.vellanix.apps.khl.player;

import android.view.Surface;
import android.widget.MediaController;

import ru.vellanix.apps.khl.player.listeners.AdListener;
import ru.vellanix.apps.khl.player.listeners.OnBufferingListener;
import ru.vellanix.apps.khl.player.listeners.OnCompletionListener;
import ru.vellanix.apps.khl.player.listeners.OnErrorListener;
import ru.vellanix.apps.khl.player.listeners.OnPlayPauseListener;
import ru.vellanix.apps.khl.player.listeners.OnPreparedListener;
import ru.vellanix.apps.khl.player.listeners.VideoListener;
import ru.vellanix.apps.khl.player.model.entities.Video;

/**
 * Player interface
 */
public interface Player extends MediaController.MediaPlayerControl {

    /**
     * Use as an argument of {@link #seekTo(int)} for seek to the end of stream
     */
    int SEEK_POSITION_END = Integer.MAX_VALUE;

    void setPlayPauseListener(OnPlayPauseListener listener);

    void setVideo(Video video);

    void setVideo(Video video, String cdnHost);

    void setOnBufferingListener(OnBufferingListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setSurface(Surface surface);

    boolean isVideoDynamic();

    void setVideoListener(VideoListener listener);

    void setAdListener(AdListener listener);

    void release(boolean needScale);
}
