/*
 * Model side of the video search screen. It exposes raw RxJava observables for the filters, the
 * videos and the refresh, loading, empty and error states, plus reset and a date range check. As a
 * LifecycleObserver, its start, stop and destroy run on the matching events once it is added to a
 * Lifecycle.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.model.SimpleDate;
import rx.Observable;

public interface VideoSearchModelContract extends LifecycleObserver {

    Observable getRefreshState();

    Observable getFilters();

    Observable getErrorState();

    Observable getEmptyState();

    Observable getLoadingState();

    Observable getVideos();

    void reset();

    boolean isDateRangeValid(SimpleDate from, SimpleDate to);

    @OnLifecycleEvent(Lifecycle.Event.ON_START) void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP) void stop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) void destroy();
}
