/*
 * Extends BasePresenter with the calendar's display commands: loading, retry and empty indicators,
 * position and scroll control, highlighted dates, item count and a dialog. It also receives load
 * results and errors as CalendarItem values.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import java.util.Date;
import java.util.Set;

public interface CalendarView extends BasePresenter {

    /**
     * start and stop are redeclared from BasePresenter only to attach lifecycle annotations, so an
     * observing Lifecycle calls them automatically.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void notifyDataChanged();
    void onRefreshRequested();

    void hideEmptyView();
    void showEmptyView();

    void showLoading();
    void hideProgress();

    void showRetry();
    void hideRetry();

    void selectPosition(int position);

    void showLoadResult(CalendarItem event);
    void showError(CalendarItem event);

    void showHighlightedDates(Set dates, Date current);

    void showPosition(int position);
    void scrollToTop();
    
    void showItemCount(int count);

    void hideDialog();
    void showDialog();
}
