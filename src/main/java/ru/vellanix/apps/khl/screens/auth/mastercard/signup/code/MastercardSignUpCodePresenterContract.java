/*
 * Routes the contract's onConfirmClick to onConfirm and ties start and stop to ON_START and
 * ON_STOP through lifecycle annotations.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface MastercardSignUpCodePresenterContract extends BasePresenter, MastercardSignUpCodeContract.Presenter {

    @Override
    default void onConfirmClick() {
        onConfirm();
    }

    void onCodeChanged(String code);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onConfirm();
}
