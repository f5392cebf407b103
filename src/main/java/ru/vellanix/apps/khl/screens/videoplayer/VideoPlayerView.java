/*
 * View contract for the player screen. It receives the player control, loading and error states
 * (with an optional retry button and geo error details), play, mute, enabled, fullscreen and
 * picture-in-picture flags, a title and messages, and the timings for seeking, timeouts and hiding
 * the controls.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import java.util.concurrent.TimeUnit;

import app.player.OverlayHost;

import mvp.MvpView;

import player.VideoPlayerControl;

import ru.vellanix.apps.khl.model.GeoError;

public interface VideoPlayerView extends MvpView, OverlayHost {

    void setLoading(boolean isLoading);

    void showLoadError(String message, boolean hasRetryButton, GeoError geoError);

    void setEnabled(boolean enabled);

    void setPlaying(boolean playing);

    void setSeekDelay(long delay, TimeUnit unit);

    void setTimeout(long delay, TimeUnit unit);

    void setPipEnabled(boolean enabled);

    void setAudioTrackListener(AspectRatio aspectRatio);

    void setMuted(boolean isMuted);

    void showTitle(String title);

    void setPlayer(VideoPlayerControl playerControl);

    void setFullscreen(boolean isFullscreen);

    void showProgress();

    void showMessage(String message);

    void setControlsVisible(boolean visible);

    void setHideDelay(long delay, TimeUnit timeUnit);
}
