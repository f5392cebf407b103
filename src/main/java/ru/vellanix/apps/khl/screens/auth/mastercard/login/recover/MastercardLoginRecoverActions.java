/*
 * Presenter contract for the recovery step. Its default methods route the contract's phone-changed
 * and get-code callbacks onto setPhone and requestCode, so implementations supply only those two
 * plus start and stop.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface MastercardLoginRecoverActions extends BasePresenter, MastercardLoginRecoverContract.Presenter {

    @Override
    default void onPhoneChanged(String phone) {
        setPhone(phone);
    }

    @Override
    default void onGetCodeClick() {
        requestCode();
    }

    void requestCode();
    void setPhone(@Nullable String phone);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
