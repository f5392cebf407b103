package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import streams.DataStream;

/**
 * Bound to lifecycle: start on ON_START and stop on ON_STOP, exposing streams for the view to
 * observe.
 */
public interface PlayersViewModel extends LifecycleObserver {

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void start();

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void stop();

	DataStream tournamentStream();

	DataStream playersStream();

	DataStream errorStream();

	DataStream loadingStream();

	void clearError();

	void selectPlayer(long playerId);
}
