/*
 * Declares the view, presenter, model and item-factory roles of the fans screen, and links each
 * one to a wider interface through default methods. Rows are Item objects on the adapter side and
 * ListItem objects on the other side. The static converters copy id, type and payload between the
 * two forms, and turn per-team fan load results into FanList values. Most default methods just
 * forward one call to another under a different name.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

@SuppressWarnings("unused")
interface MastercardFansContract {

    /**
     * Copies each ListItem into an Item with the same id, type and payload, keeping the order, and
     * passes the diff result through unchanged. The diff must therefore describe this same
     * sequence.
     */
    interface View extends BaseView<Presenter>, MastercardFansView {
        @Override
        default void showItems(List<ListItem> items, @Nullable DiffUtil.DiffResult diffResult) {
            final List<Item> data = new ArrayList<>(items.size());
            for (ListItem item : items) {
                data.add(new Item(item.id, item.type, item.data));
            }
            setItems(data, diffResult);
        }
        /**
         * Hiding progress is done by showing the list.
         */
        @Override
        default void hideProgress() {
            showList();
        }
        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }
        void setItems(List<Item> data, @Nullable DiffUtil.DiffResult diffResult);
        void showProgress();
        void hideError();
        void showList();
        void showError(@NonNull String message);
    }

    interface Presenter extends BasePresenter, FanItemsPresenter {
        /**
         * Converts the adapter's Item into a ListItem and passes it to the other onItemClick
         * overload.
         */
        default void onItemClick(@NonNull Item item) {
            onItemClick(ItemFactory.toListItem(item));
        }
        default void onRetryClick() {
            reload();
        }
    }

    interface Model extends LifecycleObserver, FansViewModel {

        /**
         * These run on ON_START and ON_STOP only once the model has been added as an observer to a
         * Lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START) void start();
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP) void stop();
        default void retry() {
            refresh();
        }

        /**
         * Each notification stream returns another stream from the wider model unchanged, except
         * fanNotification, which turns each holder's entries into a map of FanList.
         */
        default Observable<UserNotification> userNotification() {
            return getUserRank();
        }
        default Observable<TournamentNotification> tournamentNotification() {
            return getFanItems();
        }
        default Observable<TeamNotification> teamNotification() {
            return getError();
        }
        default Observable<FanNotification> fanNotification() {
            return getTeamItems().map(holder -> new FanNotification(ItemFactory.toFanLists(holder.entries)));
        }

        default void requestFans(long id) {
            selectTeam(id);
        }
    }

    interface ItemFactory extends FanItemsMapper {
        @Override
        default ListItem createTraditionItem(Tournament tournament, McUser mcUser, McUserRanks ranks) {
            return toListItem(createUser(tournament, mcUser, ranks));
        }
        @Override
        default List mapItems(McUser mcUser, List teams, Tournament tournament, Map teamFansLoadResult, Collection expandedTeamIds) {
            final List<ListItem> result = new ArrayList<>();
            for (Item item : createContent(mcUser, (List<McTeam>) teams, tournament, toFanLists((Map<Long, LoadResult>) teamFansLoadResult), (Collection<Long>) expandedTeamIds)) {
                result.add(toListItem(item));
            }
            return result;
        }
        /**
         * Item and ListItem are one row under two names; every row payload is a FanItem.
         */
        static ListItem toListItem(Item item) {
            return new ListItem(item.id, item.type, (FanItem) item.data);
        }
        /**
         * Each team's load result becomes the FanList holding the same fans and error.
         */
        static Map<Long, FanList> toFanLists(Map<Long, LoadResult> results) {
            final Map<Long, FanList> lists = new HashMap<>();
            for (Map.Entry<Long, LoadResult> entry : results.entrySet()) {
                // Each items list is cast to a list of McUser without checking. A null list or
                // null error is copied through as null.
                lists.put(entry.getKey(), new FanList((List<McUser>) entry.getValue().items, entry.getValue().error));
            }
            return lists;
        }
        Item createUser(@NonNull Tournament tournament, @NonNull McUser user, @NonNull McUserRanks userRanks);
        List<Item> createContent(@Nullable McUser user, @NonNull List<McTeam> teams, Tournament tournament, @NonNull Map<Long, FanList> fans, @NonNull Collection<Long> expanded);
    }
}
