/*
 * Lifecycle-aware data source for the screen: start and stop are marked for ON_START and ON_STOP,
 * state arrives through four Rx streams, and clearError and selectPlayer are commands sent back to
 * it.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

public interface PlayersViewModel extends LifecycleObserver {

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void start();

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void stop();

	Observable<TournamentNotification> tournamentStream();

	Observable<PlayerStatsHolder> playersStream();

	Observable<TeamNotification> errorStream();

	Observable<UserNotification> loadingStream();

	void clearError();

	void selectPlayer(long playerId);
}
