/*
 * Operations the presenter calls to show the team, the loading state, the content with its season
 * text, errors and the confirm button state.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import mvp.MvpView;

public interface MastercardTeamView extends MvpView {

    void showTeam(String teamName, String teamLocation, String teamImageUrl);

    void showLoading();

    void showContent(String season);

    void showError(String errorText);

    void setConfirmEnabled(boolean isEnabled);
}
