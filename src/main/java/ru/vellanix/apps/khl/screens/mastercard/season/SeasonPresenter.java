/*
 * Presenter contract for the season screen: start and stop are bound to the lifecycle's ON_START
 * and ON_STOP events, and retry is a separate action.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface SeasonPresenter extends BasePresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void retry();
}
