/*
 * Presenter contract for the video player screen: playback commands, seeking, fullscreen, geo
 * error display, audio-track view wiring, and control and loader visibility. start and stop are
 * annotated to run on the lifecycle's ON_START and ON_STOP events when the presenter is registered
 * as a lifecycle observer.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.GeoError;

public interface VideoPlayerPresenter extends BasePresenter {

    void showGeoError(GeoError error);

    void attachAudioTrackView(AudioTrackView view);

    void playVideo(String url);

    void finishScreen();

    void enterFullscreen();

    void pause();

    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void destroy();

    void seekTo(long position);

    void scheduleAutoHide(long delay, TimeUnit timeUnit);

    void showControls();

    void hideControls();

    void showLoader();

    void hideLoader();
}
