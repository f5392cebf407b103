/*
 * Contract for the league screen's data source. When it is registered as a lifecycle observer,
 * start and stop follow ON_START and ON_STOP, while the two streams supply team-choice and
 * match-state data.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.api.MatchesState;

import rx.Observable;
import rx.Single;

public interface LeagueModel extends LifecycleObserver {

    Single<Boolean> observeTeamChoice();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    Observable<MatchesState> observeStatus();
}
