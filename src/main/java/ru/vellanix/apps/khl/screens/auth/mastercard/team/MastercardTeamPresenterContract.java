/*
 * Presenter operations for the screen. The default methods route the shared contract's click and
 * selection callbacks to requestTeamChange, confirmTeam and setTeam. start and stop are bound to
 * ON_START and ON_STOP, so registering the presenter as a lifecycle observer drives them.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import ru.vellanix.apps.khl.model.Team;

public interface MastercardTeamPresenterContract extends BasePresenter, MastercardTeamContract.Presenter {

    @Override
    default void onChangeTeamClick() {
        requestTeamChange();
    }

    @Override
    default void onConfirmClick() {
        confirmTeam();
    }

    @Override
    default void onSelectedTeamChanged(Team team) {
        setTeam(team);
    }


    void setTeam(Team team);

    void requestTeamChange();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void confirmTeam();
}
