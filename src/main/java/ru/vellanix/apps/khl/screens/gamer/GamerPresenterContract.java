/*
 * Declares the user actions the player screen forwards to its presenter. start and stop are
 * redeclared from BasePresenter so their lifecycle annotations bind them to ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface GamerPresenterContract extends BasePresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onBackClick();

    void onRefresh();

    void onRetry();

    void onClubsClick();

    void onStatsClick();

    void onItemClick(int offset);
}
