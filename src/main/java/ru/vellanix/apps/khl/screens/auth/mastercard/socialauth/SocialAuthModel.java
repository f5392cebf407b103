/*
 * Maps the contract's model calls onto a smaller set of methods that an implementation provides.
 * Each default method forwards one contract call to one abstract method. start and stop run with
 * the lifecycle once the model is added as an observer of it.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

/**
 * The social sign-in model as the presenter and the screen see it; it follows the screen's
 * lifecycle.
 */
public interface SocialAuthModel extends LifecycleObserver, MastercardSocialAuthContract.Model {

    @Override
    default void onActivityResult(int requestCode, int resultCode, Intent intent) {
        handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    default void loginViaVk() {
        showLoading();
    }

    @Override
    default void registerViaVk() {
        onCancel();
    }

    @Override
    default void completeRegistration(NetworkAuthorization vk, long teamId) {
        registerUser(vk, teamId);
    }

    @Override
    default Observable<LoginNotification> loginNotifications() {
        return observeTeams();
    }

    @Override
    default Observable<RegistrationNotification> registrationNotifications() {
        return observePicks();
    }

    @Override
    default boolean isInProgress() {
        return isRegistrationRequired();
    }


    /**
     * This runs at ON_START only after the model is registered as an observer of a lifecycle, and
     * stop is its pair at ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    /**
     * Receives completeRegistration's network authorization and team id unchanged.
     */
    void registerUser(NetworkAuthorization auth, long teamId);

    void showLoading();

    /**
     * Gets onActivityResult's request code, result code and intent as passed, with no filtering
     * here.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void onCancel();

    Observable<LoginNotification> observeTeams();

    boolean isRegistrationRequired();

    Observable<RegistrationNotification> observePicks();
}
