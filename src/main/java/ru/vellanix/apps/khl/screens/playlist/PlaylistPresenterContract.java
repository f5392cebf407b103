/*
 * Defines the presenter actions for the playlist screen, with start and stop bound to ON_START and
 * ON_STOP through OnLifecycleEvent, so an observed lifecycle calls them.
 */
package ru.vellanix.apps.khl.screens.playlist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface PlaylistPresenterContract extends BasePresenter {

    void loadMore();

    void refresh();

    void retry();

    void onItemSelected(Item item);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
