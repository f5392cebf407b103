/*
 * Maps the screen contract's event callbacks onto the presenter's own verbs through default
 * methods, so an implementation supplies only setPhone, setCode, signIn, the navigation methods
 * and reloadState. When the presenter is registered as a lifecycle observer, start and stop run on
 * ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface LoginPresenter extends BasePresenter, MastercardLoginContract.Presenter {

    @Override
    default void onPhoneChanged(String phone) {
        setPhone(phone);
    }

    @Override
    default void onCodeChanged(String code) {
        setCode(code);
    }

    @Override
    default void onRegisterClick() {
        openRegister();
    }

    @Override
    default void onVkClick() {
        openVk();
    }

    @Override
    default void onRecoverCodeClick() {
        openForgot();
    }

    @Override
    default void onLoginClick() {
        signIn();
    }

    @Override
    default void onHideErrorClick() {
        // In MastercardLoginPresenter this republishes the model state with the error cleared.
        reloadState();
    }


    void setPhone(String phone);

    void setCode(String code);

    void reloadState();

    void openVk();

    void signIn();

    void openForgot();

    void openRegister();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
