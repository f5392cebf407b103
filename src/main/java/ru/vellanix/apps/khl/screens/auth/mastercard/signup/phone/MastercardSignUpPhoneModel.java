/*
 * Holds the phone sign-up form values and runs the registration request, reporting its progress
 * through a relay of StateNotification values. register publishes LOADING, calls the Mastercard
 * client on the io scheduler and delivers the result on the Android main thread. There, completion
 * publishes SUCCESS and failure publishes FAILURE with the error. While mSubscription is set, a
 * request is in flight and register and resetState do nothing; both result handlers clear it.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import android.text.TextUtils;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Team;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class MastercardSignUpPhoneModel implements MastercardSignUpPhoneContract.Model {

    /**
     * Keeps the last published state and replays it to each new subscriber; before anything is
     * published, subscribers receive nothing.
     */
    private final BehaviorRelay<StateNotification> mNotificationsRelay = BehaviorRelay.create();

    private MastercardClient mMstercardClient;
    private Subscription mSubscription;

    // Registration params
    private String mFirstName;
    private String mLastName;
    private String mPhone;
    private Team mSelectedTeam;
    private boolean mIsAdOptin;

    MastercardSignUpPhoneModel(MastercardClient mastercardClient) {
        mMstercardClient = mastercardClient;
    }

    @Override
    public boolean isSignUpAllowed(String firstName, String secondName, String phone,
                                   Team selectedTeam) {
        // Only checks presence: a null or empty name or phone fails, and any non-null team passes;
        // the ad opt-in plays no part. For example, a null first name gives false whatever the
        // other values are.
        return !TextUtils.isEmpty(firstName)
                && !TextUtils.isEmpty(secondName)
                && !TextUtils.isEmpty(phone)
                && selectedTeam != null;
    }

    @Override
    public Observable<StateNotification> stateNotifications() {
        // If a subscriber is slow, older states are dropped and only the newest one is kept for
        // delivery.
        return mNotificationsRelay.onBackpressureLatest();
    }

    @Override
    public void resetState() {
        // Resets to READY only when no request is running, so an active LOADING state is not
        // overwritten.
        if (mSubscription == null) {
            publishIdle();
        }
    }

    @Override
    public void register(String firstName, String secondName, String phone, Team selectedTeam,
                         boolean adOptin) {
        // A call made while a request is in flight is ignored, so no duplicate registration
        // starts. selectedTeam must be non-null here or getId throws.
        if (mSubscription == null) {
            publishInProgress();
            mSubscription = mMstercardClient
                    .registerUser(phone, firstName, secondName, selectedTeam.getId(), adOptin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRegistrationCompleted, this::onRegistrationError);
        }
    }

    private void onRegistrationCompleted() {
        // The subscription is cleared before SUCCESS is published, so a listener reacting to
        // SUCCESS can call register or resetState and have it take effect.
        cancelSubscription();
        publishRegistered();
    }

    private void onRegistrationError(Throwable throwable) {
        cancelSubscription();
        publishError(throwable);
    }

    private void cancelSubscription() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Clearing the field is what allows the next register call to start a request.
        mSubscription = null;
    }

    /**
     * Each state is a new StateNotification; only FAILURE carries the Throwable, the others pass
     * null.
     */
    private void publishInProgress() {
        mNotificationsRelay.call(new StateNotification(StateNotification.LOADING, null));
    }

    public void publishRegistered() {
        mNotificationsRelay.call(new StateNotification(StateNotification.SUCCESS, null));
    }

    public void publishError(Throwable error) {
        mNotificationsRelay.call(new StateNotification(StateNotification.FAILURE, error));
    }

    public void publishIdle() {
        mNotificationsRelay.call(new StateNotification(StateNotification.READY, null));
    }

    @Override
    public String getFirstName() {
        return mFirstName;
    }

    @Override
    public String getLastName() {
        return mLastName;
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public Team getSelectedTeam() {
        return mSelectedTeam;
    }

    @Override
    public boolean isAdOptin() {
        return mIsAdOptin;
    }

    @Override
    public void setAdOptin(boolean isAdOptin) {
        mIsAdOptin = isAdOptin;
    }

    @Override
    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    @Override
    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    @Override
    public void setPhone(String phone) {
        mPhone = phone;
    }

    @Override
    public void setSelectedTeam(Team selectedTeam) {
        mSelectedTeam = selectedTeam;
    }
}
