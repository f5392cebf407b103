/*
 * Presenter contract for the table screen, with start and stop bound to the ON_START and ON_STOP
 * lifecycle events, plus handlers for tab selection, retry and refresh.
 */
package ru.vellanix.apps.khl.screens.table;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface TablePresenterContract extends BasePresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onTabSelected(int position);

    void onRetryClicked();

    void onRefresh();
}
