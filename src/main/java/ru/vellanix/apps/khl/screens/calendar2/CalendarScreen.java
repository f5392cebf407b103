/*
 * Declares a lifecycle-aware calendar screen that exposes its retry, loading, error, title,
 * selection, date and event streams as Observables and accepts display updates for dates, refresh
 * state and empty or favorite markers.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

import java.util.Date;
import java.util.Set;

public interface CalendarScreen extends LifecycleObserver {

    /**
     * When registered on a Lifecycle, start runs on ON_START and stop on ON_STOP, so streams can
     * be tied to the visible period.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void openDatePicker();

    Observable observeRetry();
    Observable observeLoading();

    Observable observeErrors();
    Observable observeTitle();

    Observable observeSelection();
    Observable observeDates();

    Observable observeEvents();

    void showDates(Set dates, Date current);
    void clearSelection();

    void scrollToToday();

    void setRefreshing(boolean value);

    boolean isRefreshing();

    void setEmptyVisible(boolean visible);
    void setFavoriteVisible(boolean visible);

    void showEmptyState();

    boolean isFavorite(long id);
    boolean isNotified(long id);

    void refresh();
}
