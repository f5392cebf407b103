/*
 * Operations the line-up view calls on its presenter. start and stop are annotated to run on the
 * lifecycle's start and stop events once the presenter is added as a lifecycle observer.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

interface LineUpPresenterContract  extends BasePresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onSubscriptionClick();

    void onOpenEventClick();

    void onPlayerClick(int playerId);

    void onPlayerSelect(int player);
}
