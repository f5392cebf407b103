package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import mvp.MvpView;

import ru.vellanix.apps.khl.model.Team;

/**
 * Views must tolerate repeated calls; every state is redrawn in full.
 */
public interface SignUpView extends MvpView {
    void setAgreementActivated(boolean activated);

    void setSignEnabled(boolean enabled);

    void showError(String messageText);

    void showProgress();

    void hideProgress();

    /**
     * @param team Null if team is not selected yet.
     */
    void showTeam(Team team);
}
