/*
 * Lifecycle-aware source of state for the statistics screen, publishing through three
 * BehaviorRelays: selected Team objects, a LeadersNotification holding either the leaders shown or
 * an error, and a Nominations holding all nomination names plus the selected ones. While started,
 * it combines the team ids from preferences, resolved to Team objects through TeamSource, with the
 * nomination selection held in leadersState. Whenever either differs from what was last applied,
 * it fetches leaders for those teams on the io scheduler, keeps only the selected nominations and
 * delivers the result on the main scheduler. One DisposableBag holds the long-lived combining
 * subscription and the other holds the current fetch.
 */
package ru.vellanix.apps.khl.screens.statistics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.team.TeamSource;
import rx.Observable;
import rx.Single;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.LeadersNomination;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.ListUtils;
import rx.schedulers.Schedulers;
import rx.Subscription;
import com.jakewharton.rxrelay.BehaviorRelay;

final class StatisticsModel implements LifecycleObserver {

    private final rx.android.DisposableBag statisticsDisposables = new rx.android.DisposableBag();
    private final rx.android.DisposableBag leadersDisposables = new rx.android.DisposableBag();

    private final KhlApi api;

    /**
     * All three relays are seeded or filled before their values are cast, so the getValue casts
     * below rely on the constructor's seeding.
     */
    private final BehaviorRelay leadersState = BehaviorRelay.create();
    private final BehaviorRelay statisticsState = BehaviorRelay.create();
    private final BehaviorRelay teamsState = BehaviorRelay.create();
    private final StatisticsSettingsProvider preferences;
    private final TeamSource teamsRepository;

    /**
     * The last team ids and nomination names that started a fetch, compared against each new
     * snapshot to skip fetches that would repeat the last one.
     */
    private Set selectedTeamIds = Collections.emptySet();
    private Set selectedNominations = Collections.emptySet();

    private boolean started;

    public StatisticsModel(final KhlApi api, final StatisticsSettingsProvider preferences, final TeamSource teamsRepository) {
        this.api = api;
        this.preferences = preferences;
        this.teamsRepository = teamsRepository;
        // A LeadersNotification with null leaders stands for "nothing shown yet";
        // onStatisticsLoaded treats this as a reason to fetch, which forces the first load.
        statisticsState.call(new LeadersNotification(null, null));
        leadersState.call(new Nominations(null, Collections.emptySet()));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        started = true;
        loadData();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        started = false;
        // Only the combining subscription is cancelled here, so a fetch already in flight still
        // completes and publishes its result.
        leadersDisposables.cancel();
    }

    /**
     * Does nothing while stopped. If the combining subscription is not active it restarts it,
     * which leads to a fetch; otherwise it fetches again straight away with the last team ids and
     * the current nomination selection.
     */
    public void refresh() {
        if (started) {
            if (!leadersDisposables.isSubscribed()) {
                loadData();
            } else {
                loadStatistics(selectedTeamIds, ((Nominations) leadersState.getValue()).getSelectedNominations());
            }
        }
    }

    private void loadData() {
        // The guard keeps a second start, or a refresh, from creating a duplicate combining
        // subscription.
        if (!leadersDisposables.isSubscribed()) {
            // combineLatest emits only after both sources have produced a value. leadersState
            // always has one, so the first emission waits for the preferences stream and its team
            // lookup.
            final Subscription disposable = Observable.combineLatest(
                preferences.observeSelectedTeams().flatMapSingle(
                    given -> filterTeams((Set) given)
                ),
                selectedTeamsStream(),
                (first, second) -> new Snapshot((Selection) first, (Set) second)
            ).observeOn(
                rx.android.SchedulerTransformers.mainScheduler()
            ).subscribe(
                given -> onStatisticsLoaded((Snapshot) given),
                given -> onLeadersError((Throwable) given)
            );
            leadersDisposables.replace(disposable);
        }
    }

    private Observable selectedTeamsStream() {
        // distinctUntilChanged matters because updateLeaders republishes the same selection after
        // every fetch. Without it, each of those would re-enter onStatisticsLoaded, and after a
        // failed fetch the null leaders would start yet another fetch.
        return leadersState.map(
            given -> ((Nominations) given).getSelectedNominations()
        ).distinctUntilChanged();
    }

    private Single filterTeams(final Set teamIds) {
        // Loads all teams and keeps those whose id is in teamIds, working on the computation
        // scheduler. It wraps the ids together with the matching teams, so an empty id set
        // produces an empty team list.
        return teamsRepository.teams().observeOn(
            Schedulers.computation()
        ).flatMapObservable(
            given -> Observable.from((Iterable) given)
        ).filter(
            given -> teamInSet(teamIds, (Team) given)
        ).toList().toSingle(
        ).map(
            all -> newSelection(teamIds, (List) all)
        );
    }

    private void onStatisticsLoaded(final Snapshot snapshot) {
        // snapshot.state.teamIds holds team ids, while snapshot.teamIds holds the nomination
        // selection from selectedTeamsStream.
        final Set selectedIds = snapshot.state.teamIds;
        final boolean withoutSelection = ((LeadersNotification) statisticsState.getValue()).getLeaders() == null;
        // Sets are compared by size plus containsAll, so {1, 2} and {2, 1} count as unchanged.
        final boolean teamsChanged = selectedIds.size() != this.selectedTeamIds.size() || (!selectedIds.containsAll(this.selectedTeamIds));
        final boolean teamsUpdated = this.selectedNominations.size() != snapshot.teamIds.size() || !this.selectedNominations.containsAll(snapshot.teamIds);

        // A fetch also starts when no leaders are shown, which covers the first load and the state
        // after an error.
        if (teamsChanged || teamsUpdated || withoutSelection) {
            this.selectedNominations = snapshot.teamIds;
            this.selectedTeamIds = snapshot.state.teamIds;
            teamsState.call(snapshot.state.items);
            loadStatistics(snapshot.state.teamIds, snapshot.teamIds);
        }
    }

    private void onLeadersError(final Throwable e) {
        // Both subscriptions are cancelled and the error is published with null leaders; the list
        // of all names is cleared while the selection stays.
        leadersDisposables.cancel();
        statisticsDisposables.cancel();
        statisticsState.call(new LeadersNotification(null, e));
        updateLeaders(null);
    }

    private void updateLeaders(final List all) {
        // Only the list of all names is replaced; the user's current selection is carried over
        // unchanged.
        final Set selected = ((Nominations) leadersState.getValue()).getSelectedNominations();
        final Nominations newState = new Nominations(all, selected);
        leadersState.call(newState);
    }

    public Observable getTeamsState() {
        return teamsState;
    }

    /**
     * The set holds nomination names; it becomes the selection in leadersState, which
     * selectedTeamsStream passes on to the combined stream.
     */
    public void setSelectedTeams(final Set nominations) {
        updateSelectedTeams(nominations);
    }

    private void updateSelectedTeams(final Set nominations) {
        final Nominations state = (Nominations) leadersState.getValue();
        final Set selected = state.getSelectedNominations();
        final int selectedSize = selected == null ? 0 : selected.size();
        final int nominationsSize = nominations == null ? 0 : nominations.size();
        // Publishes only on a real change, treating null and empty as size 0. For example,
        // selected {"a"} and new {"b"} have equal sizes but fail containsAll, so the new state is
        // published; {"a"} against {"a"} publishes nothing.
        if (selectedSize != nominationsSize || (nominationsSize != 0 && !nominations.containsAll(selected))) {
            final List findings = state.getAllNominations();
            final Nominations newState = new Nominations(findings, nominations);
            leadersState.call(newState);
        }
    }

    private void loadStatistics(
            final Set teamIds,
            final Set nominations
    ) {
        // An empty team set is passed to the API as null rather than as an empty set.
        final Set ids = teamIds.isEmpty() ? null : teamIds;
        // Clearing the shown leaders before the request lets observers show a loading state until
        // the result or the error arrives.
        statisticsState.call(new LeadersNotification(null, null));

        // The request runs on the io scheduler, and filtering runs in map on that same thread;
        // only onNominationsLoaded and onStatisticsError run on the main scheduler.
        final Subscription disposable = api.fetchByIds(ids)
                .subscribeOn(Schedulers.io())
                .map(given -> buildResultFor(nominations, (LeadersNomination[]) given))
                .observeOn(rx.android.SchedulerTransformers.mainScheduler())
                .subscribe(
                        given -> onNominationsLoaded((NominationsResult) given),
                        given -> onStatisticsError((Throwable) given)
                );
        statisticsDisposables.replace(disposable);
    }

    private void onStatisticsError(Throwable throwable) {
        statisticsDisposables.cancel();
        final LeadersNotification notification = new LeadersNotification(
        null,
        throwable);
        statisticsState.call(notification);
        updateLeaders(null);
    }

    private void onNominationsLoaded(final NominationsResult nominations) {
        // The filtered nominations go to statisticsState and the distinct names of all nominations
        // go to leadersState.
        statisticsDisposables.cancel();
        final LeadersNotification notification = new LeadersNotification(
                nominations.filtered,
                null);
        statisticsState.call(notification);
        updateLeaders(nominations.all);
    }

    public Observable getStatisticsState() {
        return statisticsState;
    }

    /**
     * Only reorders the arguments for buildResult.
     */
    private NominationsResult buildResultFor(
            final Set selected,
            final LeadersNomination[] allPlayers
    ) {
        return buildResult(allPlayers, selected);
    }


    private NominationsResult buildResult(
            final LeadersNomination[] allNominations,
            final Set selectedNominations
    ) {
        final List findings = nominationNames(allNominations);
        final List filteredNominations = filterNominations(allNominations, selectedNominations);
        return new NominationsResult(filteredNominations, findings);
    }

    /**
     * Returns each nomination name once, in first-seen order. Blocking is immediate here because
     * Observable.from over an array emits synchronously.
     */
    private static List nominationNames(final LeadersNomination[] allNominations) {
        return (List) Observable.from(allNominations
                )
                .map(given -> given.getName())
                .distinct()
                .toList()
                .toBlocking()
                .single();
    }

    private static List filterNominations(
            final LeadersNomination[] allNominations,
            final Set selectedNominations
    ) {
        final List filtered;
        // A null or empty selection means no filter, so every nomination is returned.
        final boolean nominationsSelected = selectedNominations != null && !selectedNominations.isEmpty();
        if (nominationsSelected) {
            final Observable matching = Observable.from(allNominations).filter(
                    given -> containsNomination(selectedNominations, given)
            );
            filtered = (List) matching.toList().toBlocking().single();
        } else {
            filtered = ListUtils.listOf(allNominations);
        }
        return filtered;
    }

    private static Boolean containsNomination(
            final Set selectedNominations,
            final LeadersNomination nomination
    ) {
        // Nominations are matched to the selection by name only.
        return selectedNominations.contains(nomination.getName());
    }

    private static boolean nominationMatches(final String name, final LeadersNomination nomination) {
        return androidx.core.util.ObjectsCompat.equals(nomination.getName(), name);
    }

    private static boolean playerIdMatches(final long playerId, final Player player) {
        return player.getId() == playerId;
    }

    private static Boolean teamInSet(
            final Set teamIds,
            final Team team
    ) {
        return teamIds.contains(team.getId());
    }

    private static Selection newSelection(
            final Set teamIds,
            final List value2
    ) {
        return new Selection(teamIds, value2);
    }

    public Observable getLeadersState() {
        return leadersState;
    }

    /**
     * Finds the first nomination whose name equals key, with a null-safe comparison, then the
     * first of its players with the given id. It returns null when no nomination matches.
     */
    public Player findPlayer(final List allLeaders, final String key, final long id) {
        final LeadersNomination nomination = (LeadersNomination) ListUtils.findFirst(allLeaders,
                it -> nominationMatches(key, (LeadersNomination) it)
        );
        if (nomination == null) return null;
        return ArrayUtils.findFirst(nomination.getPlayers(),
                it -> playerIdMatches(id, it)
        );
    }

    /**
     * Pairs the resolved team selection with the nomination selection from one combineLatest
     * emission.
     */
    private final static class Snapshot {
        final Selection state;
        final Set teamIds;

        public Snapshot(final Selection state, final Set teamIds) {
            this.state = state;
            this.teamIds = teamIds;
        }
    }

    private static class Selection {
        Set teamIds;
        List items;

        public Selection(final Set teamIds, final List items) {
            this.teamIds = teamIds;
            this.items = items;
        }
    }

    /**
     * filtered holds LeadersNomination objects for display, while all holds the distinct
     * nomination names.
     */
    private final static class NominationsResult {
        final List filtered;
        final List all;

        public NominationsResult(final List value1, final List value2) {
            this.filtered = value1;
            this.all = value2;
        }
    }
}
