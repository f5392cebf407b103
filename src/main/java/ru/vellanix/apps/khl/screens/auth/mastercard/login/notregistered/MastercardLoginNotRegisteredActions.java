/*
 * Contract the not-registered screen's fragment calls into: two click handlers, plus start and
 * stop marked for the ON_START and ON_STOP lifecycle events, so a lifecycle observer registration
 * delivers them.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

/**
 * UI interface to the Presenter
 */
public interface MastercardLoginNotRegisteredActions  extends BasePresenter, MastercardLoginNotRegisteredContract.Presenter {
    void onAboutClick();
    void onSignUpClick();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
