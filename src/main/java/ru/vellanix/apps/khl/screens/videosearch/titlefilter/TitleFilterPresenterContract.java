/*
 * User events the title filter view reports. Start and stop are re-declared under lifecycle
 * annotations, so a registered presenter subscribes on ON_START and releases on ON_STOP.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface TitleFilterPresenterContract extends BasePresenter {

    void onTitleChanged(String title);

    void onDiscardClick();

    void onApplyClick();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START) void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP) void stop();
}
