/*
 * Loads player items, filters them by search text and by selected teams, and publishes the outcome
 * as one ModelStateNotification through a BehaviorRelay. While started, it watches the selected
 * team ids, turns each id set into the matching Team objects, and on a real change reloads: player
 * items are fetched once and cached, then filtered on a computation thread. Every state change
 * goes through updateState, which copies the last state into a builder, so each step changes only
 * the fields it sets. loadSubscription holds the selection watch between start and stop;
 * searchSubscription holds the current load, and it is cleared before each new one.
 */
package ru.vellanix.apps.khl.screens.search;

import android.text.TextUtils;

import rx.functions.Action1;

import app.data2.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.AndroidUtils;

import rx.subscriptions.CompositeSubscription;

import app.team.TeamSource;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.BehaviorRelay;

final class PlayersSearchModel implements SearchViewModel {

    private final PlayerItemMapper teamFilter;

    private final BehaviorRelay stateRelay;

    private final CompositeSubscription loadSubscription;

    private final CompositeSubscription searchSubscription;

    private final Object lock = new Object();

    private final TeamSource teamsProvider;

    private final DataSource teamsSource;

    private final TeamFilterSettings teamSelection;

    /**
     * Holds the mapped player items after the first successful load; it is guarded by lock because
     * it is written on the load's thread.
     */
    private List cachedTeams;

    private String query;

    /**
     * Starts as PlayerFilter.NO_TEAMS; onSelectionChanged compares each new id set against this
     * value.
     */
    private Set selectedIds = PlayerFilter.NO_TEAMS;

    private boolean started;

    public PlayersSearchModel(final DataSource teamsSource,
                              final PlayerItemMapper teamFilter,
                              final TeamFilterSettings teamSelection,
                              final TeamSource teamsProvider2) {
        this.stateRelay = BehaviorRelay.create();
        this.loadSubscription = new CompositeSubscription();
        this.searchSubscription = new CompositeSubscription();
        this.teamsSource = teamsSource;
        this.teamFilter = teamFilter;
        this.teamSelection = teamSelection;
        this.teamsProvider = teamsProvider2;
        // The first state is already marked in progress before anything has been loaded.
        updateState(PlayersSearchModel::emitLoading);
    }

    private List applyFilter(final String query, final Set ids, final List teams) {
        return filterTeams(teams, query, ids);
    }

    /**
     * Reads the cache under lock and gives no items when the cache is empty, so the caller falls
     * back to the data source.
     */
    private Observable cachedTeamsFlow() {
        final Observable flowable;
        final List teams;
        synchronized (lock) {
            teams = cachedTeams;
            if (teams == null) {
                flowable = Observable.empty();
            } else {
                flowable = Observable.just(teams);
            }
        }
        return flowable;
    }

    private static FilteredTeams createResult(final Set ids, final List teams) {
        return new FilteredTeams(ids, teams);
    }

    /**
     * Errors are never cached, so a later load calls getPlayers again.
     */
    private Single createTeamsSource() {
        return teamsSource.getPlayers()
                .map(teams -> teamFilter.toItems((List) teams))
                .doOnSuccess(teams -> storeTeams((List) teams));
    }

    /**
     * Subscribes only once; start and retry both call this, and repeated calls do nothing while
     * the watch is active.
     */
    private void ensureLoading() {
        if (!loadSubscription.hasSubscriptions()) {
            final Subscription d;
            // Each new id set causes one team lookup; results arrive on the main thread, where
            // selectedIds and query are read and written.
            d = teamSelection.observeSelectedTeams()
                    .flatMapSingle(ids -> filterTeamsBy((Set) ids))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> onSelectionChanged((FilteredTeams) result),
                            error -> onTeamsError((Throwable) error)
                    );
            loadSubscription.add(d);
        }
    }

    /**
     * Keeps the teams whose id is in ids and pairs them with those ids; for ids {3, 7} and teams
     * with ids 1, 3 and 5, the result holds only team 3. toList always emits one list, which is
     * empty when nothing matches.
     */
    private Single filterTeamsBy(final Set ids) {
        return teamsProvider.teams()
                .observeOn(Schedulers.computation())
                .flatMapObservable(teams -> Observable.from((Iterable) teams))
                .filter(team -> isSelected(ids, (Team) team))
                .toList()
                .toSingle()
                .map(teams -> createResult(ids, (List) teams));
    }

    private List filterTeams(final List teams, final String query, final Set ids) {
        // The comparison is by identity, so only that exact NO_TEAMS instance is swapped for
        // PlayerFilter.NO_TEAMS.
        return PlayerFilter.filterItems(query, teams, ids == TeamFilterSettings.NO_TEAMS ? PlayerFilter.NO_TEAMS : ids);
    }

    private Observable teamsFlow() {
        // defer reads the cache when the flow is subscribed, not when it is built.
        return Observable.defer(() -> cachedTeamsFlow());
    }

    // Cached items are used when present, otherwise they come from the data source.
    private Single loadTeams() {
        return teamsFlow().switchIfEmpty(createTeamsSource().toObservable())
                .toSingle();
    }

    /**
     * Sets the items to an empty list, not null, so later selection checks no longer count as the
     * first load.
     */
    private static void emitEmptyLoading(final ModelStateNotification.ModelStateNotificationBuilder b) {
        b.setInProgress(true)
                .setError(null)
                .setPlayerItems(Collections.emptyList());
    }

    private static void emitError(final Throwable t, final ModelStateNotification.ModelStateNotificationBuilder b) {
        b.setInProgress(false)
                .setError(t);
    }

    private static void emitLoading(final ModelStateNotification.ModelStateNotificationBuilder b) {
        b.setInProgress(true);
    }

    private static void emitResult(final List data,
                                   final ModelStateNotification.ModelStateNotificationBuilder b) {
        b.setInProgress(false)
                .setPlayerItems(data)
                .setError(null);
    }

    /**
     * Nulls the items, so the next selection event counts as a first load and reloads even if the
     * ids are unchanged.
     */
    private static void emitFailure(final Throwable t, final ModelStateNotification.ModelStateNotificationBuilder b) {
        b.setInProgress(false)
                .setError(t)
                .setFilterTeams(null)
                .setPlayerItems(null);
    }

    private static void emitSelection(final FilteredTeams filteredTeams, final ModelStateNotification.ModelStateNotificationBuilder b) {
        b.setFilterTeams(filteredTeams.teams);
    }

    private static Boolean isSelected(final Set ids, final Team t) {
        return ids.contains(t.getId());
    }

    /**
     * Runs on the computation thread; updateState synchronizes on stateRelay, so this does not
     * race with main-thread updates.
     */
    private void onLoadError(final Throwable t) {
        searchSubscription.clear();
        updateState(b -> emitError(t, b));
    }

    private void onLoadSuccess(final List data) {
        searchSubscription.clear();
        updateState((final ModelStateNotification.ModelStateNotificationBuilder b) -> emitResult(data, b));
    }

    private void onSelectionChanged(final FilteredTeams filteredTeams) {
        final Set newIds = filteredTeams.selectedIds;
        final boolean initialLoading = ((ModelStateNotification) stateRelay.getValue()).getPlayerItems() == null;
        // The sets are equal only when the sizes match and one contains the other: {1, 2} then {2,
        // 1} causes no reload, while {1, 2} then {1} reloads.
        if (((newIds.size() != selectedIds.size()) || !newIds.containsAll(selectedIds)) || initialLoading) {
            selectedIds = filteredTeams.selectedIds;
            updateState((ModelStateNotification.ModelStateNotificationBuilder b) -> emitSelection(filteredTeams, b));
            reload(query, selectedIds);
        }
    }

    /**
     * Clearing loadSubscription makes a later retry subscribe to the selection again rather than
     * just reloading.
     */
    private void onTeamsError(final Throwable t) {
        loadSubscription.clear();
        searchSubscription.clear();
        updateState((final ModelStateNotification.ModelStateNotificationBuilder b) -> emitFailure(t, b));
    }

    /**
     * q and teams are captured by the lambda, so later changes to the fields do not affect a load
     * already running.
     */
    private void reload(final String q, final Set teams) {
        searchSubscription.clear();
        updateState((ModelStateNotification.ModelStateNotificationBuilder b) -> emitEmptyLoading(b));
        // The load and cache lookup start on an io thread, and the filtering runs on the
        // computation pool.
        final Subscription d = loadTeams().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(items -> applyFilter(q, teams, (List) items))
                .subscribe(data -> onLoadSuccess((List) data), error -> onLoadError((Throwable) error));
        searchSubscription.add(d);
    }

    private void storeTeams(final List teams) {
        synchronized (lock) {
            cachedTeams = teams;
        }
    }

    /**
     * Synchronized so that updates from the main thread and from worker threads each read and
     * write a whole state in turn.
     */
    private void updateState(final Action1<ModelStateNotification.ModelStateNotificationBuilder> modification) {
        synchronized (stateRelay) {
            final ModelStateNotification state = (ModelStateNotification) stateRelay.getValue();
            final ModelStateNotification.ModelStateNotificationBuilder b;
            if (state == null) {
                b = new ModelStateNotification.ModelStateNotificationBuilder();
            } else {
                b = state.toBuilder();
            }
            modification.call(b);
            stateRelay.call(b.build());
        }
    }

    @Override
    public void retry() {
        // Does nothing while stopped; after a selection error it subscribes again, otherwise it
        // repeats the load with the current query and ids.
        if (started) {
            if (!loadSubscription.hasSubscriptions()) {
                ensureLoading();
            } else {
                reload(query, selectedIds);
            }
        }
    }

    @Override
    public boolean submitQuery(final String qs) {
        // Empty text becomes null, so "" and null count as the same query and return false without
        // a reload.
        final String newQuery = TextUtils.isEmpty(qs) ? null : qs;
        if (AndroidUtils.equalsNullSafe(query, newQuery)) {
            return false;
        }
        query = newQuery;
        // Reloads at once only while the selection is watched; otherwise the stored query is used
        // by the next reload that a selection triggers.
        if (loadSubscription.hasSubscriptions()) {
            reload(qs, selectedIds);
        }
        return true;
    }

    @Override
    public Observable observeState() {
        // A slow subscriber skips older states and receives the newest one.
        return stateRelay.onBackpressureLatest();
    }

    @Override
    public void start() {
        started = true;
        ensureLoading();
    }

    @Override
    public void stop() {
        started = false;
        // Only the selection watch stops; a load already running in searchSubscription still
        // finishes and updates the state.
        loadSubscription.clear();
    }

    /**
     * Pairs the selected ids with the Team objects found for them.
     */
    private static class FilteredTeams {

        Set selectedIds;

        List teams;

        public FilteredTeams(final Set selectedIds, final List teams) {
            this.selectedIds = selectedIds;
            this.teams = teams;
        }
    }
}
