/*
 * Reactive voting contract. Callers subscribe to separate streams of match state, players and
 * votes, and vote returns a Completable for one match. When the object is registered as a
 * lifecycle observer, start, stop and onDestroy run on ON_START, ON_STOP and ON_DESTROY.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.model.mastercard.McMatch;
import rx.Observable;
import rx.Completable;

public interface VotingPresenter extends LifecycleObserver {

    Observable<VotingState> observeMatch();

    Observable<PlayersData> observePlayers();

    Observable<MatchData> observeVotes();

    Completable vote(McMatch match);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    void showVotingResult();

    void showProgress();

    void hideProgress();
}
