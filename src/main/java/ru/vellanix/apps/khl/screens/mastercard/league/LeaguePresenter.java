/*
 * Presenter contract whose start and stop run on ON_START and ON_STOP when it is registered as a
 * lifecycle observer; the fragment calls refresh on every tab it shows.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface LeaguePresenter extends BasePresenter {

    void refresh();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
