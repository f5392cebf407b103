/*
 * Control surface of the screen's model: a Lifecycle observer started on ON_START and stopped on
 * ON_STOP, plus manual refresh and a navigation stream.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import rx.Observable;

public interface MatchesController extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void refresh();

    Observable getNavigator();
}
