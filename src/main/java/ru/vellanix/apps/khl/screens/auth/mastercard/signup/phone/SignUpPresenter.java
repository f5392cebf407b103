/*
 * Presenter contract for the sign-up screen whose default methods route each
 * MastercardSignUpPhoneContract.Presenter callback to the matching method declared here, so an
 * implementation only writes the short-named methods. start and stop carry lifecycle annotations,
 * which lets the presenter be added as a lifecycle observer and run on ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import ru.vellanix.apps.khl.model.Team;

public interface SignUpPresenter extends BasePresenter, MastercardSignUpPhoneContract.Presenter {

    @Override
    default void onFirstNameChanged(String firstName) {
        setFirstName(firstName);
    }

    @Override
    default void onSecondNameChanged(String secondName) {
        setSecondName(secondName);
    }

    @Override
    default void onPhoneChanged(String phone) {
        setPhone(phone);
    }

    @Override
    default void onChooseTeamClick() {
        openTeamSelector();
    }

    @Override
    default void onSelectedTeamChanged(Team team) {
        setTeam(team);
    }

    @Override
    default void onAgreementClick() {
        toggleAgreement();
    }

    @Override
    default void onClearErrorClick() {
        dismissError();
    }

    @Override
    default void onSignUpClick() {
        signUp();
    }

    void setSecondName(String name);

    void setFirstName(String name);

    void setPhone(String phone);

    /**
     * Dismisses the shown error.
     */
    void dismissError();

    /**
     * Trigger start of SignUp process.
     */
    void signUp();

    void toggleAgreement();

    /**
     * Opens team selection.
     */
    void openTeamSelector();

    void setTeam(Team team);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
