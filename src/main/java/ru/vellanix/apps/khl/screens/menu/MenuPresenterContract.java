package ru.vellanix.apps.khl.screens.menu;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ym.f_2;

/**
 * Start and stop run on the owner's ON_START and ON_STOP once this is registered as a lifecycle
 * observer.
 */
public interface MenuPresenterContract extends LifecycleObserver {
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void start();

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void stop();

	f_2 observeTitle();

	f_2 observeItems();

	void selectItem(int itemId);

	int getSelectedItem();

	f_2 observeSelection();

	f_2 observeState();

	void onRefresh();

	void onRetry();

	f_2 observeTournament();
}
