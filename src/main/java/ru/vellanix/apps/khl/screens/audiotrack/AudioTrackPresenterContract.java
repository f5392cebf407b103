/*
 * Presenter operations for the audio track screen: click handling, result listener registration,
 * and start and stop, which the annotations tie to the ON_START and ON_STOP lifecycle events.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface AudioTrackPresenterContract extends BasePresenter {

    void onItemClick(AudioTrackItem item);

    void setResultListener(AudioTrackResultListener listener);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
