/*
 * Presenter contract for the success screen. Once the presenter is added as a lifecycle observer,
 * the annotations map start, stop and destroy onto ON_START, ON_STOP and ON_DESTROY.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface SuccessAccountBindingPresenterApi extends BasePresenter {

    void onContinueClick();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
