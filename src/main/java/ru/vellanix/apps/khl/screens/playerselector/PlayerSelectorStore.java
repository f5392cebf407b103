/*
 * Keeps the player selector's state in relays: the search query, the loaded (filtered) players,
 * the selected ids and a save state. On first start it combines the repository's players with the
 * query, debounced by 500 ms, filters on a computation thread and publishes the result on the main
 * thread. Selection changes by toggling one id or by selecting or clearing all. It is published
 * through the result bridge, with an all-selected state sent as an empty set. Inherited callbacks
 * act as commands: showItem toggles, showEmpty toggles all, showProgress submits and hideAll
 * reloads.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data2.DataSource;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.android.DisposableBag;

import ru.vellanix.apps.khl.screens.multiselector.SaveOperationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.collection.ArraySet;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.multiselector.VariantsNotification;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

final class PlayerSelectorStore implements PlayerSearchInput {

    private final DataSource repository;
    private final PlayerSelectorResultBridge resultBridge;

    private final DisposableBag subscriptions = new DisposableBag();

    /**
     * Starts with an empty query, so combineLatest can emit once the players arrive and the
     * debounce passes, without waiting for any typing.
     */
    private final BehaviorRelay<String> queryRelay = BehaviorRelay.create("");
    private final BehaviorRelay<VariantsNotification<Player>> resultRelay = BehaviorRelay.create();
    private final BehaviorRelay<SaveOperationState> stateRelay = BehaviorRelay.create(
        new SaveOperationState(0, null)
    );
    /**
     * Replaced by a new list on every change and never mutated, so a list a subscriber already
     * received keeps its contents.
     */
    private final BehaviorRelay<List<Integer>> selectedIdsRelay = BehaviorRelay.create(Collections.emptyList());
    /**
     * Unfiltered team players from the latest load.
     */
    @Nullable
    private volatile List<Player> allPlayers;

    public PlayerSelectorStore(
        @NonNull DataSource repository,
        @NonNull PlayerSelectorResultBridge resultBridge,
        @NonNull SelectedPlayersState selectedPlayers
    ) {
        this.repository = repository;
        this.resultBridge = resultBridge;

        Set<Integer> initialSelectedPlayerIds = selectedPlayers.getSelectedPlayerIds();
        // Copies the set into a list; the list order follows the set's iteration order.
        selectedIdsRelay.call(new ArrayList<>(initialSelectedPlayerIds));
    }

    @Nullable
    private List<Player> getLoadedPlayers() {
        VariantsNotification<Player> notification = resultRelay.getValue();
        return notification == null ? null : notification.getVariants();
    }

    @NonNull
    private List<Player> filterPlayers(@NonNull List<Player> players, @NonNull String query) {
        // An empty query returns the input list itself, not a copy.
        if (query.isEmpty()) {
            return players;
        }
        // The capacity of a quarter is only a size guess; the list grows as needed.
        List<Player> filteredPlayers = new ArrayList<>(players.size() / 4);
        String lcQuery = query.toLowerCase();
        for (Player player : players) {
            // Case-insensitive substring match on the name; for example, the query "ov" keeps
            // names containing "OV", "Ov" or "ov" anywhere.
            if (player.getName().toLowerCase().contains(lcQuery)) {
                filteredPlayers.add(player);
            }
        }
        return filteredPlayers;
    }

    private void loadPlayers() {
        // Prevents a second pipeline while the bag still holds one; hideAll and onLoadError cancel
        // first, so a later reload can get past this check.
        if (subscriptions.isSubscribed()) {
            return;
        }

        Observable<String> queryChanges = queryRelay
            .debounce(500, TimeUnit.MILLISECONDS);

        // On each debounced query, combineLatest re-filters the latest loaded players, so typing
        // does not trigger another repository load.
        Subscription subscription = Observable.combineLatest(
                (Observable<List<Player>>) repository.getPlayers().toObservable(),
                queryChanges,
                FilterRequest::new
            )
            .observeOn(Schedulers.computation())
            .map(request -> applyFilter(request))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onPlayersLoaded,
                this::onLoadError
            );
        subscriptions.replace(subscription);
    }

    @NonNull
    private List<Player> applyFilter(@NonNull FilterRequest request) {
        // Records the unfiltered list for the all-selected check in showProgress. It is written on
        // the computation thread and read on the main thread, hence the volatile field.
        allPlayers = request.players;
        return filterPlayers(request.players, request.query);
    }

    private void onPlayersLoaded(List<Player> items) {
        resultRelay.call(
            new VariantsNotification<>(items, null)
        );
    }

    private void onLoadError(Throwable error) {
        // Cancels the pipeline so that hideAll can start a fresh one.
        subscriptions.cancel();
        resultRelay.call(
            new VariantsNotification<>(Collections.emptyList(), error)
        );
    }

    @Override
    public void start() {
        // Runs only on the first start; later starts keep the existing result and subscription.
        if (!resultRelay.hasValue()) {
            resultRelay.call(new VariantsNotification<>(null, null));
            loadPlayers();
        }
    }

    @Override
    public void stop() {
        // do nothing
    }

    public void togglePlayerId(@NonNull Integer playerId) {
        List<Integer> currentSelectedPlayerIds = selectedIdsRelay.getValue();

        List<Integer> newSelectedPlayerIds = new ArrayList<>();
        if (currentSelectedPlayerIds != null) {
            newSelectedPlayerIds.addAll(currentSelectedPlayerIds);
            // playerId is declared Integer, so this calls remove(Object), not remove by index. For
            // example, [5, 7] toggling 7 gives [5], and toggling 9 gives [5, 7, 9]. If the relay
            // held no value, the new list stays empty.
            if (!newSelectedPlayerIds.remove(playerId)) {
                newSelectedPlayerIds.add(playerId);
            }
        }

        selectedIdsRelay.call(newSelectedPlayerIds);
    }

    @Override
    public void showProgress() {
        List<Integer> selectedIds = selectedIdsRelay.getValue();
        List<Player> loadedPlayers = getLoadedPlayers();

        Set<Integer> selectedPlayerIds;
        // With nothing selected or no players loaded yet, an empty set is published.
        if (selectedIds == null || selectedIds.isEmpty() || loadedPlayers == null) {
            selectedPlayerIds = Collections.emptySet();
        } else {
            selectedPlayerIds = new ArraySet<>(selectedIds);
        }
        // Compares counts, so selecting as many ids as team players counts as all selected.
        List<Player> teamPlayers = allPlayers;
        // For example, with 25 team players and 25 selected ids the empty set is published, while
        // 24 selected ids are published as they are.
        boolean allSelected = loadedPlayers != null && teamPlayers != null
            && teamPlayers.size() == selectedPlayerIds.size();

        // Selecting every player is published as an empty set
        resultBridge.publishResult(allSelected ? Collections.emptySet() : selectedPlayerIds);

        // After publishing, emits a new save state with code 2 on the state stream.
        stateRelay.call(new SaveOperationState(2, null));
    }

    @Override
    public void showItem(Object itemId) {
        togglePlayerId((Integer) itemId);
    }

    @Override
    public void onRetry() {
        // Only cancels the running load and does not start another; hideAll is the path that
        // reloads.
        subscriptions.cancel();
    }

    @Override
    public boolean hasItems(List items) {
        // Reports items as present whatever list is passed.
        return true;
    }

    @Override
    public Observable<SaveOperationState> getErrorState() {
        return stateRelay;
    }

    @Override
    public Observable<VariantsNotification<Player>> getLoadingState() {
        return resultRelay;
    }

    @Override
    public Observable<?> getEmptyState() {
        // The selected-ids stream is what this store exposes as its empty state.
        return selectedIdsRelay;
    }

    @Override
    public void hideAll() {
        // Resets to the loading notification and cancels the running pipeline before starting a
        // new one, so the guard in loadPlayers lets the reload through.
        resultRelay.call(new VariantsNotification<>(null, null));
        subscriptions.cancel();
        loadPlayers();
    }

    @Override
    public void showEmpty() {
        List<Player> loadedPlayers = getLoadedPlayers();
        if (loadedPlayers == null) {
            return;
        }

        // Blocking is immediate here because Observable.from over an in-memory list completes
        // synchronously.
        List<Integer> allPlayerIds = Observable
            .from(loadedPlayers)
            .map(Player::getId)
            .toList()
            .toBlocking()
            .first();

        List<Integer> newSelectedPlayerIds = new ArrayList<>();
        int selectionSize = selectedIdsRelay.getValue() == null ? 0 : selectedIdsRelay.getValue().size();
        // Acts as select-all or clear-all. For example, with 10 loaded players, 3 selected becomes
        // all 10, while 10 or more selected becomes empty. Because the loaded list is the filtered
        // one, select-all covers only players matching the current query.
        if (selectionSize < allPlayerIds.size()) {
            newSelectedPlayerIds.addAll(allPlayerIds);
        }

        selectedIdsRelay.call(newSelectedPlayerIds);
    }

    @Override
    public void setQuery(String query) {
        // Null and empty queries both become "", so the relay holds no null and filterPlayers can
        // call isEmpty safely.
        if (TextUtils.isEmpty(query)) {
            query = "";
        }
        queryRelay.call(query);
    }

    /**
     * Pairs one player list with one query for the combineLatest step.
     */
    private static class FilterRequest {
        @NonNull
        private final List<Player> players;
        @NonNull
        private final String query;

        public FilterRequest(@NonNull List<Player> players, @NonNull String query) {
            this.players = players;
            this.query = query;
        }
    }
}
