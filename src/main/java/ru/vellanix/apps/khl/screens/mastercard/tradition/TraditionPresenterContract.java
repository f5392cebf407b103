/*
 * Presenter contract whose start and stop are tied to ON_START and ON_STOP by lifecycle
 * annotations, plus a retry action for the error button.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface TraditionPresenterContract extends BasePresenter {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void retry();
}
