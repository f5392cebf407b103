package ru.vellanix.apps.khl.cast.minicontroller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ym.f_2;

/**
 * When registered as a lifecycle observer, start and stop follow ON_START and ON_STOP.
 */
public interface MiniControllerModel extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
    f_2<PlaybackState> observePlayerState();
    f_2<Float> observeProgress();
    f_2<MiniControllerItem> observeTitle();
    void togglePlayPause();
}
