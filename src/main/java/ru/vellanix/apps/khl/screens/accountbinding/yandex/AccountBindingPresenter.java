/*
 * The presenter contract turns the Yandex binding callbacks into shorter presenter methods through
 * default methods. It also marks start and stop as lifecycle callbacks, so an observer runs them
 * on ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import auth.login.YandexLoginResult;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface AccountBindingPresenter extends BasePresenter, YandexAccountBindingContract.Presenter {

    @Override
    default void onBindButtonClick() {
        onBindClick();
    }

    @Override
    default void onYandexLoginResultReceived(YandexLoginResult loginResult) {
        onActivityResult(loginResult);
    }

    @Override
    default void onDetailsButtonClick() {
        onDetailsClick();
    }


    void onDetailsClick();

    void onBindClick();

    void onActivityResult(YandexLoginResult result);

    /**
     * Subscribing on start and cancelling on stop means state changes reach the view only while
     * the screen is started.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
