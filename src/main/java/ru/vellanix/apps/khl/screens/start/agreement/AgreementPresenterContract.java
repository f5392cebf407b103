/*
 * Presenter contract for the agreement screen; start and stop carry lifecycle annotations, so a
 * lifecycle observer registration would call them on ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.start.agreement;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface AgreementPresenterContract extends BasePresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onReport();

    void onSkip();
}
