/*
 * Presenter contract that observes a lifecycle, so once added as an observer start() runs on
 * ON_START and stop() runs on ON_STOP.
 */
package ru.vellanix.apps.khl.screens.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Base interface for presenters.
 */
public interface BasePresenter extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
