/*
 * Presenter contract for the screen: start and stop are marked for ON_START and ON_STOP lifecycle
 * events, while the view calls reload and openItem.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface PlayersPresenter extends BasePresenter {

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void start();

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void stop();

	void reload();

	void openItem(@NonNull Item item);
}
