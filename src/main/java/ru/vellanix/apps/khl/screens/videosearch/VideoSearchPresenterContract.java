/*
 * Presenter calls for the video search screen: paging, retry and filter item taps. Start and stop
 * are re-declared with lifecycle annotations so they run on ON_START and ON_STOP when the
 * presenter is registered as an observer.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface VideoSearchPresenterContract extends BasePresenter {

    void onLoadMoreRequested();

    void onRetryClick();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START) void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP) void stop();

    void onItemClick(FilterItem item);
}
