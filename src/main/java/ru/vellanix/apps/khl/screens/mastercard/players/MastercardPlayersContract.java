/*
 * Declares the roles of the players screen: View, Presenter and Model, a Router that opens a
 * player by id, and an ItemFactory that turns loaded data into list rows. Many members are default
 * methods that forward this screen's method names to the methods of the broader interfaces each
 * role extends. An implementation therefore writes one set of methods and answers to both sets of
 * names. The Model is a LifecycleObserver whose start and stop are tied to ON_START and ON_STOP,
 * so it follows the lifecycle of whatever owner registers it.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface MastercardPlayersContract {

    interface View extends BaseView<Presenter>, PlayersView {

        /**
         * Ending the progress state shows the list; the View has no separate step to hide
         * progress.
         */
        @Override
        default void hideProgress() {
            showList();
        }

        @Override
        default void showItems(List<Item> items, DiffUtil.DiffResult diff) {
            setItems(items, diff);
        }

        @Override
        default void attachPresenter(Object presenter) {
            // The cast throws ClassCastException if the object passed is not this contract's
            // Presenter.
            setPresenter((Presenter) presenter);
        }

        void setItems(@NonNull List<Item> content, @NonNull DiffUtil.DiffResult diffResult);

        void showProgress();

        void showError(@NonNull String text);

        void hideError();

        void showList();
    }

    interface Presenter extends BasePresenter, PlayersPresenter {
        default void onItemClick(@NonNull Item item) {
            openItem(item);
        }

        /**
         * A retry click from the error state is routed to the broader presenter's reload.
         */
        default void onRetryClick() {
            reload();
        }
    }

    interface Model extends LifecycleObserver, PlayersViewModel {
        default void requestPlayers(long teamId) {
            selectPlayer(teamId);
        }

        @NonNull
        default Observable<UserNotification> userNotification() {
            return loadingStream();
        }

        @NonNull
        default Observable<TeamNotification> teamNotification() {
            return errorStream();
        }

        @NonNull
        default Observable<PlayerNotification> playerNotification() {
            // Each holder the stream emits has its stats map converted by
            // ItemFactory.toPlayerLists. Subscribers therefore get PlayerList values under the
            // same team keys.
            return playersStream().map(holder -> new PlayerNotification(ItemFactory.toPlayerLists(holder.stats)));
        }

        @NonNull
        default Observable<TournamentNotification> tournamentNotification() {
            return tournamentStream();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        /**
         * Retry on the Model only calls clearError; the Model declares no separate reload method.
         */
        default void retry() {
            clearError();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();
    }

    interface Router {
        void openPlayer(long playerKhlId);
    }

    interface ItemFactory extends PlayerItemsBuilder {
        @NonNull
        List<Item> createContent(@Nullable McUser user,
                                 @NonNull Tournament tournament,
                                 @NonNull List<McTeam> teams,
                                 @NonNull Map<Long, PlayerList> players,
                                 @NonNull Collection<Long> expandedTeamKhlIds);

        /**
         * Bridges the broader builder interface to createContent. The PlayersResult map is
         * converted to PlayerList values first, and the team list and id collection are passed
         * through unchanged.
         */
        @NonNull
        @Override
        default List<Item> buildItems(@NonNull McUser user,
                                      @NonNull Tournament tournament,
                                      @NonNull List<McTeam> matchPlayers,
                                      @NonNull Map<Long, PlayersResult> matchPlayersPoints,
                                      @Nullable Collection<Long> playerIds) {
            return createContent(user, tournament, matchPlayers, toPlayerLists(matchPlayersPoints), playerIds);
        }

        /**
         * PlayersResult and PlayerList hold the same page of players under two names.
         */
        static Map<Long, PlayerList> toPlayerLists(Map<Long, PlayersResult> results) {
            // A new HashMap is built on every call. An empty input gives an empty map, and a null
            // input throws when entrySet is called. For example, key 5 holding items [a, b] and a
            // null error becomes 5 mapped to PlayerList([a, b], null).
            final Map<Long, PlayerList> lists = new HashMap<>();
            for (Map.Entry<Long, PlayersResult> entry : results.entrySet()) {
                lists.put(entry.getKey(), new PlayerList(entry.getValue().items, entry.getValue().error));
            }
            return lists;
        }
    }

}
