/*
 * View contract through which the presenter shows or hides a numeric vote counter.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import mvp.MvpView;

public interface LeagueView extends MvpView {
    void setCounterText(int votesCount);

    void setCounterVisible(boolean visible);
}
