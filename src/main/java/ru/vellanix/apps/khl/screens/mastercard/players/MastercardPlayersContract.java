package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

/**
 * Contract for the players screen: the model publishes user, team, player and tournament
 * notifications, the presenter turns them into items for the view.
 */
interface MastercardPlayersContract {

    interface View extends BaseView<Presenter> {
        void setItems(@NonNull List<Item> content, @NonNull DiffUtil.DiffResult diffResult);

        void showProgress();

        void showError(@NonNull String text);

        void hideError();

        void showList();
    }

    interface Presenter extends BasePresenter {
        void onItemClick(@NonNull Item item);

        void onRetryClick();
    }

    /**
     * The model is a lifecycle observer, so start and stop run on the host's ON_START and ON_STOP
     * events once it is registered.
     */
    interface Model extends LifecycleObserver {
        /**
         * Requests the player list of one team; results arrive through playerNotification keyed by
         * team id.
         */
        void requestPlayers(long teamId);

        @NonNull
        Observable<UserNotification> userNotification();

        @NonNull
        Observable<TeamNotification> teamNotification();

        @NonNull
        Observable<PlayerNotification> playerNotification();

        @NonNull
        Observable<TournamentNotification> tournamentNotification();

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        void retry();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();
    }

    interface Router {
        void openPlayer(long playerKhlId);
    }

    /**
     * expandedTeamKhlIds decides which teams show their players or a progress row below the team
     * row.
     */
    interface ItemFactory {
        @NonNull
        List<Item> createContent(@Nullable McUser user,
                                 @NonNull Tournament tournament,
                                 @NonNull List<McTeam> teams,
                                 @NonNull Map<Long, PlayerList> players,
                                 @NonNull Collection<Long> expandedTeamKhlIds);
    }

}
