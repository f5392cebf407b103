/*
 * Presenter contract for the search screen; start and stop are marked for ON_START and ON_STOP,
 * and the rest are user and state actions
 */
package ru.vellanix.apps.khl.screens.search;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface SearchPresenter extends BasePresenter {

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    /**
     * Receives the item of the tapped row
     */
    void openPlayer(PlayerItem item);

    void showError();

    void showEmpty();

    void showQuery(String query);

    void showLoading();
}
