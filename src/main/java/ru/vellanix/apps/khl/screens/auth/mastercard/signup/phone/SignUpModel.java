package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import ru.vellanix.apps.khl.model.Team;

import rx.Observable;

/**
 * Form state plus a state stream of StateNotification values for one sign-up attempt.
 */
public interface SignUpModel {
    void setFirstName(String name);

    void setSecondName(String name);

    void setPhone(String phone);

    void setAgreementAccepted(boolean accepted);

    String getFirstName();

    String getSecondName();

    String getPhone();

    boolean isAgreementAccepted();

    void setTeam(Team team);

    Team getTeam();

    /**
     * Emits StateNotification objects, so subscribers have to cast them.
     */
    Observable getStateObservable();

    /**
     * Returns to READY, but only when no request is running.
     */
    void resetState();

    /**
     * @return True if {@link #signUp} can be invoked with given arguments,
     * False otherwise.
     */
    boolean isValid(String phone, String firstName, String secondName, Team team);

    /**
     * @param team       Must be not null.
     * @param phone      {@link #isValid} must return true for given arguments.
     * @param firstName  {@link #isValid} must return true for given arguments.
     * @param secondName {@link #isValid} must return true for given arguments.
     */
    void signUp(String phone, String firstName, String secondName, Team team, boolean agreementAccepted);
}
