/*
 * Presenter contract for a match voting screen. setVote picks a player in a pair by index, dismiss
 * closes the screen, and start and stop follow ON_START and ON_STOP once the presenter is
 * registered with a lifecycle.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface VotingMatchPresenter extends BasePresenter, LifecycleObserver {

    void setVote(PlayersPairVoting pair, int playerIndex);

    void dismiss();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
