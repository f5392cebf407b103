package ru.vellanix.apps.khl.screens.mastercard.league;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ym.f_2;
import ym.j_2;

public interface LeagueModel extends LifecycleObserver {

    j_2 observeTeamChoice();

    /**
     * Registered as a lifecycle observer, so this runs on the owner's start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    f_2 observeStatus();
}
