/*
 * Presenter API for the privacy-policy screen. The default methods route the agree and error
 * buttons of PrivacyPolicyContract.Presenter to onSkip and clearError, so an implementation
 * supplies those two plus start and stop.
 */
package ru.vellanix.apps.khl.screens.start.privacypolicy;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface PrivacyPolicyPresenterContract extends BasePresenter, PrivacyPolicyContract.Presenter {

    @Override
    default void onAgreeButtonClick() {
        onSkip();
    }

    @Override
    default void onErrorButtonClick() {
        clearError();
    }


    void clearError();

    void onSkip();

    /**
     * Признак готовности к повторному отображению данных представлению.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    /**
     * Признак невозможности повторно отразить данные представлению.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
