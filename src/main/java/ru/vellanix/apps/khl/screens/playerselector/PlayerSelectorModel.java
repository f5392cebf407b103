/*
 * Keeps the player picker's state in relays: the query, the filtered players, the selected ids and
 * the save state. The first start subscribes once: provider players are combined with the
 * debounced query, filtered by name on a computation thread and published on the main thread, with
 * null variants marking loading. Toggles replace the selected-id list, and saving sends the
 * selection through the result bridge, then updates the save state.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.providers.player.PlayerProvider;
import ru.vellanix.apps.khl.screens.multiselector.SaveOperationState;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class PlayerSelectorModel implements PlayerSelectorContract.Model {

    private static class Data {

        final List<Player> players;
        final String query;

        public Data(List<Player> players, String query) {
            this.players = players;
            this.query = query;
        }
    }

    /**
     * Query edits closer together than 500 ms collapse into one filter pass; the initial empty
     * query is also held back 500 ms, so the first list appears no sooner.
     */
    private static final long QUERY_DEBOUNCE_TIME_MS = 500L;
    /**
     * Marks no filter: setQuery maps null and empty text to it, filterByName returns the list
     * unfiltered for it, and saveItemSelection compares against it.
     */
    private static final String NO_QUERY = "";

    /**
     * Holds the one players subscription; subscribePlayers returns early while it is subscribed.
     */
    private final SubscriptionDisposer mPlayersSubsription = new SubscriptionDisposer();

    private final BehaviorRelay<String> mQueryRelay = BehaviorRelay.create(NO_QUERY);
    /**
     * Has no value until start, so start can tell the first call from later ones; null variants
     * mean nothing is loaded yet.
     */
    private final BehaviorRelay<VariantsNotification<Player>> mVariantsNotificationRelay = BehaviorRelay.create();
    /**
     * Starts at state 0; saveItemSelection moves it to 2 and clearSaveError back to 0.
     */
    private final BehaviorRelay<SaveOperationState> mSaveOperationStateRelay = BehaviorRelay.create(new SaveOperationState(0, null));
    private final BehaviorRelay<List<Integer>> mSelectedIdsRelay = BehaviorRelay.create(Collections.emptyList());

    private final PlayerProvider mPlayerProvider;
    private final PlayerSelectorResultBridge mResultBridge;

    public PlayerSelectorModel(PlayerProvider playerProvider,
                               PlayerSelectorResultBridge resultBridge,
                               PlayerSelectorParameters parameters) {
        mPlayerProvider = playerProvider;
        mResultBridge = resultBridge;
        // Replaces the empty start value with a list copy of the opening ids, in the set's
        // iteration order.
        mSelectedIdsRelay.call(new ArrayList<>(parameters.getSelectedPlayerIds()));
    }

    @Override
    public Observable<VariantsNotification<Player>> variantNotification() {
        return mVariantsNotificationRelay;
    }

    @Override
    public Observable<SaveOperationState> saveOperationState() {
        return mSaveOperationStateRelay;
    }

    @Override
    public Observable<List<Integer>> selectionIds() {
        return mSelectedIdsRelay;
    }

    @Override
    public boolean isValidSelection(List<Integer> selectedVariantIds) {
        // Всегда можно сохранить
        return true;
    }

    @Override
    public void reloadVariants() {
        // Publishing null variants first makes getLoadedPlayers return null during the reload, so
        // select-all and save act as if nothing is loaded.
        mVariantsNotificationRelay.call(new VariantsNotification<>(null, null));
        // Dispose before subscribing, because subscribePlayers returns early while the old
        // subscription is live.
        mPlayersSubsription.dispose();
        subscribePlayers();
    }

    @Override
    public void toggleItemSelection(Integer variantId) {
        List<Integer> selectedIds = mSelectedIdsRelay.getValue();
        List<Integer> newSelectedIds = new ArrayList<>();
        if (selectedIds != null) {
            newSelectedIds.addAll(selectedIds);
            // variantId is an Integer, so this is remove(Object) by value, not by index: [3, 5]
            // toggled with 5 gives [3], and toggled with 7 gives [3, 5, 7].
            if (!newSelectedIds.remove(variantId)) {
                newSelectedIds.add(variantId);
            }
        }
        mSelectedIdsRelay.call(newSelectedIds);
    }

    @Override
    public void toggleAllItemsSelection() {
        List<Player> players = getLoadedPlayers();
        if (players == null) {
            // Еще не получали список игроков
            return;
        }
        List<Integer> playerIds = Observable.from(players).map(Player::getId).toList().toBlocking().first();
        List<Integer> newSelectedIds = new ArrayList<>();
        List<Integer> selectedIds = mSelectedIdsRelay.getValue();
        int selectedCount = selectedIds == null ? 0 : selectedIds.size();
        // Only counts are compared, against the loaded list, which is already filtered by the
        // query. With 10 shown and 4 selected, all 10 become selected; with 10 or more selected,
        // the whole selection is cleared, ids outside the shown list included.
        if (selectedCount < playerIds.size()) {
            // Не все выбрано, добавляем все
            newSelectedIds.addAll(playerIds);
        }
        mSelectedIdsRelay.call(newSelectedIds);
    }

    @Override
    public void saveItemSelection() {
        List<Integer> selectedIds = mSelectedIdsRelay.getValue();
        List<Player> allPlayers = getLoadedPlayers();
        Set<Integer> playerIds;
        // Before players load, or with nothing selected, the result is an empty set; otherwise
        // ArraySet drops duplicate ids.
        if (selectedIds == null || selectedIds.isEmpty() || allPlayers == null) {
            playerIds = Collections.emptySet();
        } else {
            playerIds = new ArraySet<>(selectedIds);
        }
        // Selecting every loaded player while no query is set is reported as an empty set, the
        // same as selecting nothing; listeners must read empty as no player filter.
        boolean allSelected = allPlayers != null && allPlayers.size() == playerIds.size()
            && NO_QUERY.equals(mQueryRelay.getValue());
        mResultBridge.publishResult(allSelected ? Collections.emptySet() : playerIds);
        mSaveOperationStateRelay.call(new SaveOperationState(2, null));
    }

    @Override
    public void clearSaveError() {
        mSaveOperationStateRelay.call(new SaveOperationState(0, null));
    }

    @Override
    public void setQuery(String query) {
        // Null and empty text both become NO_QUERY, so the filter and the all-selected check see
        // one value for no query.
        if (TextUtils.isEmpty(query)) {
            query = NO_QUERY;
        }
        mQueryRelay.call(query);
    }

    @Override
    public void start() {
        // Later start calls keep the existing data and subscription; stop does nothing, so loading
        // goes on across stop and start.
        if (!mVariantsNotificationRelay.hasValue()) {
            mVariantsNotificationRelay.call(new VariantsNotification<>(null, null));
            subscribePlayers();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void onDestroyedByUser() {
        mPlayersSubsription.dispose();
    }

    private void subscribePlayers() {
        if (mPlayersSubsription.isSubscribed()) {
            return;
        }
        Observable<String> debouncedQuery = mQueryRelay.debounce(QUERY_DEBOUNCE_TIME_MS, TimeUnit.MILLISECONDS);
        // combineLatest re-filters the latest players list on every debounced query; filtering
        // runs on the computation scheduler and results reach the relay on the main thread.
        Subscription subscription = Observable.combineLatest(mPlayerProvider.allPlayersLight().toObservable(), debouncedQuery, Data::new)
            .observeOn(Schedulers.computation())
            .map(data -> filterByName(data.players, data.query))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onPlayersDataReceived, this::onPlayersDataReceiveError);
        mPlayersSubsription.set(subscription);
    }

    private void onPlayersDataReceived(List<Player> players) {
        mVariantsNotificationRelay.call(new VariantsNotification<>(players, null));
    }

    private void onPlayersDataReceiveError(Throwable e) {
        // Disposing lets a later reloadVariants subscribe again; with the empty list,
        // getLoadedPlayers then returns an empty list rather than null.
        mPlayersSubsription.dispose();
        mVariantsNotificationRelay.call(new VariantsNotification<>(Collections.emptyList(), e));
    }

    private List<Player> getLoadedPlayers() {
        VariantsNotification<Player> notification = mVariantsNotificationRelay.getValue();
        return notification == null ? null : notification.getVariants();
    }

    private List<Player> filterByName(List<Player> players, String query) {
        // With no query, the input list itself is returned, not a copy.
        if (query.isEmpty()) {
            return players;
        }
        int capacity = players.size() / 4;
        List<Player> filteredList = new ArrayList<>(capacity);
        String lowerQuery = query.toLowerCase();
        for (Player player: players) {
            // A case-insensitive substring match in the default locale: query "Iv" matches both
            // Ivanov and Sivkov.
            if (player.getName().toLowerCase().contains(lowerQuery)) {
                filteredList.add(player);
            }
        }
        return filteredList;
    }
}
