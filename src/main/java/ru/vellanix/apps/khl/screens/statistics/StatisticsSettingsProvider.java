/*
 * Keeps the statistics team filter in default SharedPreferences and merges it with a process-wide
 * relay and with the customization team id into one stream of selected teams. When the
 * customization id is Integer.MIN_VALUE, selections are persisted and observeSelectedTeams reads
 * them back from preferences. For any other id, selections go only to the static relay, and the
 * stream follows the customization team unless the relay holds an explicit choice. ALL_TEAMS is
 * turned into NO_TEAMS before any set leaves the class.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import java.util.LinkedHashSet;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import ru.vellanix.apps.khl.screens.search.TeamFilterSettings;

import rx.Completable;
import rx.Emitter;
import rx.Observable;

import customization.CustomizationProvider;

public final class StatisticsSettingsProvider implements TeamFilterSettings {
    private final SharedPreferences preferences;
    /**
     * Static, so every provider instance publishes to and reads from the same relay; a choice made
     * through one instance is seen by all the others.
     */
    private static final BehaviorRelay<Set<Integer>> selectedTeams;
    /**
     * Its customizationTeamId stream decides the branch throughout this class: Integer.MIN_VALUE
     * selects the persisted preferences, and any other id selects the relay.
     */
    private final CustomizationProvider teamIdSource;
    // Sentinel compared by identity: no explicit team selection was made.
    private static final Set<Integer> ALL_TEAMS;
    /**
     * loadTeams and notifyTeamChanged repeat this string as a literal; all three must stay
     * identical, or reads and change notifications miss the stored key.
     */
    private static final String TEAMS_KEY = "StatisticsSettingsProvider.teams";

    @Override
    public Completable selectTeams(final Set<Integer> teams) {
        // Uses only the first team id, so the Completable finishes after one write; nothing is
        // read or written until it is subscribed. The id at that moment decides between
        // persistTeams and the relay.
        return this.teamIdSource.customizationTeamId().first().map(value -> StatisticsSettingsProvider.isAllTeamsId(value)).doOnNext(value -> this.onTeamsToggled(teams, value)).toCompletable();
    }

    @Override
    public Completable clear() {
        // Deferred until subscription. It resets both stores: the relay returns to the sentinel,
        // so the stream follows the customization team, and the preference key is removed, so a
        // later load gives NO_TEAMS.
        return Completable.fromAction(() -> this.clearTeams());
    }

    @Override
    public Observable<Set<Integer>> observeSelectedTeams() {
        // combineLatest waits until all three sources have emitted once. observeTeams starts with
        // a loaded value and the relay always holds one, so the first emission waits on
        // customizationTeamId.
        return Observable.combineLatest(this.observeTeams(), this.observeTeamSelection(), this.teamIdSource.customizationTeamId(), (fresh, selected, teamId) -> this.mergeTeams(fresh, selected, teamId));
    }

    private void publishTeams(final Set<Integer> teams) {
        // The relay keeps this set as its latest value and passes it to current subscribers,
        // including every observeTeamSelection stream.
        selectedTeams.call(teams);
    }

    private void applyTeams(final boolean isAll, final Set<Integer> teams) {
        if (isAll) {
            // Writing to preferences fires the listener in observeTeams, so the merged stream
            // updates through the fresh branch without touching the relay.
            this.persistTeams(teams);
        } else {
            this.publishTeams(teams);
        }
    }

    private Set<Integer> preferSelectedTeams(final Set<Integer> teams, final Set<Integer> stickyTeams) {
        // Если пользователь указал выборку команд, не следовать за выбором пользователя на главном экране.
        //  Иначе - следовать и за выбором пользователя на главном экране!
        return (teams == ALL_TEAMS) ? stickyTeams : teams;
    }

    private Set<Integer> mergeTeams(final Set<Integer> fresh, final Set<Integer> selected, final int teamId) {
        // Example: for teamId 7 the relay-based selection is returned; for Integer.MIN_VALUE the
        // set loaded from preferences is returned.
        return (teamId != Integer.MIN_VALUE) ? selected : fresh;
    }

    private Observable<Set<Integer>> observeTeamSelection() {
        // Example: id 7 becomes the singleton {7}, and Integer.MIN_VALUE becomes the ALL_TEAMS
        // sentinel.
        final Observable<Set<Integer>> stickyTeams = teamIdSource.customizationTeamId()
                .map(value -> StatisticsSettingsProvider
                        .toTeamSet(value));
        // Examples: relay ALL_TEAMS with id 7 gives {7}; relay {3, 5} gives {3, 5} whatever the
        // id; relay ALL_TEAMS with id Integer.MIN_VALUE gives ALL_TEAMS, which resolveTeams turns
        // into NO_TEAMS.
        return Observable.combineLatest(selectedTeams, stickyTeams,
                        (teams, sticky) -> this
                                .preferSelectedTeams(teams, sticky))
                .map(value -> StatisticsSettingsProvider
                        .resolveTeams(value));
    }

    private Set<Integer> loadTeams() {
        // A missing key returns NO_TEAMS. Otherwise each stored string goes through
        // Integer.parseInt, which throws on any entry that is not a decimal integer. The order
        // follows whatever iteration order the returned set has.
        final Set<String> stringSet = this.preferences.getStringSet("StatisticsSettingsProvider.teams", null);
        if (stringSet == null) {
            return TeamFilterSettings.NO_TEAMS;
        }
        return Observable.from(stringSet)
                .map(value ->
                        Integer.parseInt(value))
                .toList()
                .map(value -> new LinkedHashSet<Integer>((Collection<? extends Integer>) value))
                .toBlocking()
                .single();
    }

    private static void notifyTeamChanged(final Emitter<String> emitter, final SharedPreferences pref, final String changedKey) {
        // Only changes to the teams key reach the emitter; edits to any other preference are
        // ignored.
        if (AndroidUtils.equalsNullSafe("StatisticsSettingsProvider.teams", changedKey)) {
            emitter.onNext(changedKey);
        }
    }

    private void unregisterListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private void registerListener(final Emitter<String> emitter) {
        // The listener is kept in a local so that the same instance can be passed to unregister,
        // which matches listeners by instance.
        final SharedPreferences.OnSharedPreferenceChangeListener listener = (pref, changedKey) -> StatisticsSettingsProvider.notifyTeamChanged(emitter, pref, changedKey);
        this.preferences.registerOnSharedPreferenceChangeListener(listener);
        // When the subscription is cancelled, the listener is removed, so preference changes stop
        // being watched.
        emitter.setCancellation(() -> this.unregisterListener(listener));
    }

    private Set<Integer> loadTeamsFor(final String changedKey) {
        // The changed key is ignored; every notification reloads the whole set.
        return this.loadTeams();
    }

    private void clearTeams() {
        // The relay is reset before the key is removed, so both the relay branch and the
        // preference branch fall back to their defaults.
        selectedTeams.call(StatisticsSettingsProvider.ALL_TEAMS);
        this.persistTeams(TeamFilterSettings.NO_TEAMS);
    }

    private static Set<Integer> toTeamSet(final Integer teamId) {
        // Collections.singleton returns an immutable one-element set.
        return (teamId == Integer.MIN_VALUE) ? StatisticsSettingsProvider.ALL_TEAMS : Collections.singleton(teamId);
    }

    private static Set<Integer> resolveTeams(final Set<Integer> teams) {
        // Keeps the identity sentinel inside this class; callers only ever see NO_TEAMS for the
        // no-choice case.
        return (teams == StatisticsSettingsProvider.ALL_TEAMS) ? TeamFilterSettings.NO_TEAMS : teams;
    }

    private static Boolean isAllTeamsId(final Integer teamId) {
        return teamId == Integer.MIN_VALUE;
    }

    private void onTeamsToggled(final Set<Integer> teams, final Boolean isAll) {
        this.applyTeams(isAll, teams);
    }

    private Observable<Set<Integer>> observeTeams() {
        // LATEST backpressure keeps only the newest key notification when the consumer is slow.
        // loadTeams in startWith runs when observeTeams is called, not at subscription. share lets
        // subscribers of one returned stream use a single listener, but each observeSelectedTeams
        // call builds a new stream.
        return Observable.<String>create(emitter -> this.registerListener(emitter), Emitter.BackpressureMode.LATEST)
                .map(value -> this.loadTeamsFor(value))
                .startWith(this.loadTeams())
                .share();
    }

    public StatisticsSettingsProvider(final Context context, final CustomizationProvider teamIdSource) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.teamIdSource = teamIdSource;
    }

    private void persistTeams(final Set<Integer> teams) {
        // NO_TEAMS or an empty set removes the key, so loadTeams later returns NO_TEAMS. Any other
        // set is stored as decimal strings, for example {3, 12} becomes {"3", "12"}. apply starts
        // the write without waiting for it to finish.
        final SharedPreferences.Editor editor = this.preferences.edit();
        (
                (teams == TeamFilterSettings.NO_TEAMS || teams.isEmpty()) ?
                        editor.remove(
                                TEAMS_KEY) :
                        editor.putStringSet(TEAMS_KEY,
                                Observable
                                .from(teams)
                                .map(team -> String.valueOf(team))
                                .toList()
                                .map(value -> new LinkedHashSet<String>(value))
                                .toBlocking()
                                .single()
                        )
        )
        .apply();
    }

    static {
        // A fresh empty set recognised by reference. An empty set passed to selectTeams is a
        // different object, so it is published as an explicit empty choice and does not fall back
        // to the customization team.
        ALL_TEAMS = new LinkedHashSet<>();
        // Seeding the relay with the sentinel lets observeTeamSelection emit at once and follow
        // the customization team until a selection is published.
        selectedTeams = BehaviorRelay.<Set<Integer>>create(ALL_TEAMS);
    }
}
