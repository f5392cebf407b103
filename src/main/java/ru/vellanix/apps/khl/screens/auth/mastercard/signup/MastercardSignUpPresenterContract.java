/*
 * Maps the click callbacks of MastercardSignUpContract.Presenter onto this presenter's own action
 * methods through default methods, so an implementation only writes the open and call methods.
 * start and stop carry lifecycle annotations, so a lifecycle observer registration runs them on
 * ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface MastercardSignUpPresenterContract extends BasePresenter, MastercardSignUpContract.Presenter {

    @Override
    default void onRegisterByPhoneClick() {
        callPhone();
    }

    @Override
    default void onRegisterByVkClick() {
        openVk();
    }

    @Override
    default void onMastercardRulesClick() {
        openLeagueRules();
    }

    @Override
    default void onGiftActionRulesClick() {
        openGifts();
    }

    @Override
    default void onMastercardPrivacyPolicyClick() {
        openPrivacyPolicy();
    }

    void openPrivacyPolicy();

    void openVk();

    void openGifts();

    void openLeagueRules();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void callPhone();
}
