/*
 * A LifecycleObserver: once registered with a lifecycle, start and stop run on ON_START and
 * ON_STOP. Between them the view reads the observe streams and reports selection, refresh and
 * retry.
 */
package ru.vellanix.apps.khl.screens.menu;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

public interface MenuPresenterContract extends LifecycleObserver {
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void start();

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void stop();

	Observable observeTitle();

	Observable observeItems();

	void selectItem(int itemId);

	int getSelectedItem();

	Observable observeSelection();

	Observable observeState();

	void onRefresh();

	void onRetry();

	Observable observeTournament();
}
