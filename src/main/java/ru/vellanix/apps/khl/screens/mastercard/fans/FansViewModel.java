/*
 * Model contract for the fans screen. It exposes user rank, team items, errors and tournament
 * results as rx Observables, accepts team selection and refresh, and starts and stops on the
 * ON_START and ON_STOP lifecycle events.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import rx.Observable;

/**
 * {@code ViewModel} экрана поклонников.
 */
public interface FansViewModel extends LifecycleObserver {

    Observable<UserNotification> getUserRank();

    Observable<MapHolder> getTeamItems();

    Observable<TeamNotification> getError();

    Observable<TournamentNotification> getFanItems();

    void selectTeam(final long teamId);

    void refresh();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
