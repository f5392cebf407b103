package ru.vellanix.apps.khl.screens.mastercard.voting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Completable;
import rx.Observable;

import static androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
import static androidx.lifecycle.Lifecycle.Event.ON_START;
import static androidx.lifecycle.Lifecycle.Event.ON_STOP;

/**
 * MVP contract for the voting screen. Model and Presenter are LifecycleObservers, so registering
 * them with a lifecycle drives start, stop and destroy.
 */
interface MastercardVotingContract {

    interface Model extends LifecycleObserver {

        void forceUpdateMatch();

        void forceUpdatePlayers();

        Observable<MatchData> matchData();

        Observable<PlayersData> playersData();

        @OnLifecycleEvent(ON_START)
        void start();

        @OnLifecycleEvent(ON_STOP)
        void stop();

        void resetVotingState();

        @OnLifecycleEvent(ON_DESTROY)
        void onDestroy();

        /**
         * Completes when voting is open for the match and fails with an error otherwise.
         */
        Completable checkVotingAvailable(@NonNull McMatch match);

        Observable<VotingState> votingState();
    }

    interface Presenter extends BasePresenter, LifecycleObserver {

        @Override
        @OnLifecycleEvent(ON_START)
        void start();

        @Override
        @OnLifecycleEvent(ON_STOP)
        void stop();

        void onPlayerClick(@NonNull PlayersPairItem playersPair, int position);

        void onErrorButtonClick();
    }

    interface View extends BaseView<Presenter> {

        void showProgress();

        void showContent();

        void showError(@Nullable String message, boolean isOffline);

        void setItems(@NonNull List<Item> items);
    }

    interface ItemFactory {

        List<Item> createItems(@NonNull McMatch match, @NonNull List<McPlayer> players);
    }
}
