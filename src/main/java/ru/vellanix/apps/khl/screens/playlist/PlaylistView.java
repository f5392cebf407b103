/*
 * Lifecycle-observing contract for a playlist model: start and stop follow the owner's ON_START
 * and ON_STOP, alongside refresh, a state stream and mode switches.
 */
package ru.vellanix.apps.khl.screens.playlist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

public interface PlaylistView extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void refresh();

    Observable getStateStream();

    void showPlaylist();

    void showSearchResults();
}
