/*
 * Declares the player screen's data source. start and stop are bound to ON_START and ON_STOP once
 * the source is registered as a lifecycle observer; getState exposes its state as an rx
 * Observable.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.model.Quote;
import rx.Observable;

public interface GamerModelContract extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    int getKhlId();

    Observable getState();

    void reload();

    Quote getQuote(int offset);

}
