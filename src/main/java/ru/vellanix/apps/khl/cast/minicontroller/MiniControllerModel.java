/*
 * Contract for the mini controller's data source: three observable streams plus a play/pause
 * command. start and stop are tied to ON_START and ON_STOP when the model observes a lifecycle.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

public interface MiniControllerModel extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
    Observable<PlaybackState> observePlayerState();
    Observable<Float> observeProgress();
    Observable<MiniControllerItem> observeTitle();
    void togglePlayPause();
}
