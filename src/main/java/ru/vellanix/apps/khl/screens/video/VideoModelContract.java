/*
 * Source of playlist data for the video screen. It offers a stream of playlist notifications,
 * single-video lookup by id, and refresh, with start and stop tied to lifecycle events.
 */
package ru.vellanix.apps.khl.screens.video;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import rx.Observable;

public interface VideoModelContract extends LifecycleObserver {
    void refresh();

    Observable<PlaylistsNotification> loadPlaylists();

    Observable<VideoPlaylistsItem> loadVideo(final long id);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
