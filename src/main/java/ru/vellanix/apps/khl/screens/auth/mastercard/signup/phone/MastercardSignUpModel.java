/*
 * Holds the sign-up form fields and runs one registration request at a time, reporting progress as
 * StateNotification values through a BehaviorRelay. signUp emits LOADING, subscribes to the client
 * call on the io scheduler and receives its result on the main thread. On success or failure the
 * stored subscription is cleared before SUCCESS or FAILURE is emitted. A non-null subscription
 * marks a request in flight: signUp and resetState both do nothing while it is set, so a second
 * tap cannot start a parallel request.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import android.text.TextUtils;

import rx.android.schedulers.AndroidSchedulers;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.schedulers.Schedulers;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Team;

import rx.Subscription;
import rx.Observable;

final class MastercardSignUpModel implements SignUpModel {
    /**
     * BehaviorRelay replays its latest value to each new subscriber, so a presenter that
     * subscribes again after a stop sees the current state; before the first notify call a
     * subscriber receives nothing.
     */
    private final BehaviorRelay stateRelay;

    private String firstName;
    private String secondName;
    private String phone;
    private boolean agreementAccepted;
    private Team team;

    private Subscription subscription;
    private MastercardClient api;

    MastercardSignUpModel(MastercardClient api) {
        this.stateRelay = BehaviorRelay.create();
        this.api = api;
    }

    @Override
    public Team getTeam() {
        return team;
    }

    /**
     * Nulling the field is what reopens signUp and resetState; because the result callbacks call
     * this first, the request already counts as finished when SUCCESS or FAILURE reaches
     * listeners.
     */
    private void cancelRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    public void notifyFailure(Throwable error) {
        StateNotification state = new StateNotification(StateNotification.FAILURE, error);
        stateRelay.call(state);
    }

    private void notifyLoading() {
        StateNotification state = new StateNotification(StateNotification.LOADING, null);
        stateRelay.call(state);
    }

    public void notifyReady() {
        StateNotification state = new StateNotification(StateNotification.READY, null);
        stateRelay.call(state);
    }

    public void notifySuccess() {
        StateNotification state = new StateNotification(StateNotification.SUCCESS, null);
        stateRelay.call(state);
    }

    private void onSignUpFailure(Throwable error) {
        cancelRequest();
        notifyFailure(error);
    }

    private void onSignUpSuccess() {
        cancelRequest();
        notifySuccess();
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getSecondName() {
        return secondName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public Observable getStateObservable() {
        return stateRelay.asObservable();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a field the user never touched fails
     * validation; the agreement flag is not part of this check.
     */
    @Override
    public boolean isValid(String phone, String firstName, String secondName, Team team) {
        return !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(firstName)
                && !TextUtils.isEmpty(secondName)
                && team != null;
    }

    @Override
    public void resetState() {
        // Ignored while a request is running, so dismissing an error cannot replace a LOADING
        // state that is still waiting on the network.
        if (subscription == null) {
            notifyReady();
        }
    }

    @Override
    public void setFirstName(String name) {
        this.firstName = name;
    }

    @Override
    public void setSecondName(String name) {
        this.secondName = name;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setAgreementAccepted(boolean accepted) {
        this.agreementAccepted = accepted;
    }

    @Override
    public boolean isAgreementAccepted() {
        return agreementAccepted;
    }

    @Override
    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public void signUp(String phone, String firstName, String secondName, Team team, boolean agreementAccepted) {
        if (subscription == null) {
            notifyLoading();
            // team must be non-null because getId is called on it here; callers are expected to
            // check isValid first, which rejects a null team.
            subscription = api
                    .registerUser(phone, firstName, secondName, team.getId(), agreementAccepted)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSignUpSuccess, this::onSignUpFailure);
        }
    }
}
