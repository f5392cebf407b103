/*
 * Model contract run as a lifecycle observer, started on ON_START and stopped on ON_STOP; queries
 * and retries go in, and state comes out as an observable
 */
package ru.vellanix.apps.khl.screens.search;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

public interface SearchViewModel extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    boolean submitQuery(String query);

    void retry();

    Observable observeState();
}
