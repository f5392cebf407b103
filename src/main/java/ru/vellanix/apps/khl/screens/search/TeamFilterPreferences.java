/*
 * Keeps the player search team filter in one of two stores, chosen by the customization team id.
 * When that id is Integer.MIN_VALUE, selections are saved as a string set in default shared
 * preferences and watched through a change listener. Otherwise they live in a static relay shared
 * by every instance in the process, which falls back to the customization team until something is
 * chosen. observeSelectedTeams combines both stores with the current id and emits whichever
 * applies, and writes happen only when a returned Completable is subscribed
 */
package ru.vellanix.apps.khl.screens.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.util.ObjectsCompat;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import androidx.collection.ArraySet;

import customization.CustomizationProvider;

import rx.Emitter;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

public final class TeamFilterPreferences implements TeamFilterSettings {

    /**
     * The stored value is a set of decimal strings, one per team id
     */
    private static final String KEY_TEAMS = "KhlPlayersSearchSettingsProvider.teams";

    // Marker compared by identity: nothing has been chosen in memory yet
    private static final Set ALL_TEAMS = new ArraySet();
    /**
     * Static, so a memory-only selection outlives this object and is seen by every instance
     */
    private static final BehaviorRelay teamsRelay = BehaviorRelay.create(ALL_TEAMS);

    private final SharedPreferences preferences;
    private final CustomizationProvider teamSource;

    public TeamFilterPreferences(Context context, CustomizationProvider teamSource) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.teamSource = teamSource;
    }

    // Integer.MIN_VALUE stands for "no selected team"
    private static Boolean isAllTeamsId(Integer id) {
        return id == Integer.MIN_VALUE;
    }

    /**
     * Reorders the arguments for update; selectAllTeams is true when the customization id is
     * Integer.MIN_VALUE
     */
    private void applyUpdate(Set teams, Boolean selectAllTeams) {
        update(selectAllTeams, teams);
    }

    // Without a selected team the filter is persisted, otherwise it is kept in memory only
    private void update(boolean selectAllTeams, Set teams) {
        if (selectAllTeams) {
            saveTeams(teams);
        } else {
            emit(teams);
        }
    }

    private void emit(Set teams) {
        teamsRelay.call(teams);
    }

    @Override
    public Completable clear() {
        return Completable.fromAction(this::clearTeams);
    }

    /**
     * Resets both stores: the relay goes back to the marker and the stored key is removed, which
     * reads back as NO_TEAMS
     */
    private void clearTeams() {
        teamsRelay.call(ALL_TEAMS);
        saveTeams(NO_TEAMS);
    }

    @Override
    public Completable selectTeams(Set teams) {
        // Reads only the first customization id, then persists or emits the set based on it
        return teamSource.customizationTeamId().first()
                .map(id -> isAllTeamsId(id))
                .doOnNext((selectAll) -> applyUpdate(teams, selectAll))
                .toCompletable();
    }

    @Override
    public Observable observeSelectedTeams() {
        // combineLatest emits only after all three sources have emitted once, and again on any
        // later change. With customization id 7 the relay result wins, and with Integer.MIN_VALUE
        // the stored set wins
        return Observable.combineLatest(
                observeTeams(),
                teamsStream(),
                teamSource.customizationTeamId(),
                (teams, allTeams, selectedTeamId) ->
                        chooseTeams((Set) teams, (Set) allTeams, selectedTeamId));
    }

    private Set chooseTeams(Set teams, Set allTeams, int selectedTeamId) {
        return (selectedTeamId != Integer.MIN_VALUE) ? allTeams : teams;
    }

    /**
     * Example: id 7 with the relay still at the marker gives {7}; after selectTeams({3, 5}) the
     * relay holds {3, 5} and that set is used. With Integer.MIN_VALUE and the marker the result is
     * NO_TEAMS
     */
    private Observable teamsStream() {
        Observable selectedTeams = teamSource.customizationTeamId()
                .map(id -> toTeamSet(id));

        return Observable.combineLatest(teamsRelay, selectedTeams,
                        (currentTeams, chosenTeams) -> mergeTeams((Set) currentTeams, (Set) chosenTeams))
                .map(teams -> toVisibleTeams((Set) teams));
    }

    /**
     * Keeps the marker from reaching subscribers
     */
    private static Set toVisibleTeams(Set set) {
        return set == ALL_TEAMS ? NO_TEAMS : set;
    }

    private static Set toTeamSet(Integer integer) {
        return integer.intValue() == Integer.MIN_VALUE ? ALL_TEAMS : Collections.singleton(integer);
    }

    private Set mergeTeams(Set currentTeams, Set selectedTeams) {
        return currentTeams == ALL_TEAMS ? selectedTeams : currentTeams;
    }

    private Observable observeTeams() {
        // Each subscription registers one preference listener and removes it on unsubscribe, and
        // LATEST backpressure keeps only the newest pending change. The starting value is read
        // when this stream is built, not when it is subscribed, and equal sets in a row are
        // dropped
        return Observable.create(
                emitter -> registerListener((Emitter) emitter),
                Emitter.BackpressureMode.LATEST)
                .map(key -> loadTeamsFor((String) key))
                .startWith(Observable.just(this.loadTeams()))
                .distinctUntilChanged();
    }

    private Set loadTeamsFor(String key) {
        return loadTeams();
    }

    private Set loadTeams() {
        // A missing key means no filter and yields NO_TEAMS; otherwise each stored string is
        // parsed, so {"3", "12"} becomes {3, 12}. Observable.from over a set runs synchronously,
        // so the blocking call returns at once
        Set teams = preferences.getStringSet(KEY_TEAMS, null);
        if (teams == null) {
            return NO_TEAMS;
        }
        return (Set) Observable.from(teams)
                .map((string) -> Integer.parseInt((String) string))
                .toList()
                .map(list -> new ArraySet((Collection) list))
                .toBlocking()
                .first();
    }

    private void registerListener(Emitter emitter) {
        SharedPreferences.OnSharedPreferenceChangeListener changeListener =
                (sharedPreferences, key) -> notifyIfTeamsChanged(emitter, sharedPreferences, key);
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
        emitter.setCancellation(() -> unregisterListener(changeListener));
    }

    private void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private static void notifyIfTeamsChanged(Emitter emitter, SharedPreferences preferences, String key) {
        // ObjectsCompat.equals accepts a null key, and only changes to the teams key trigger a
        // reload
        if (ObjectsCompat.equals(KEY_TEAMS, key)) {
            emitter.onNext(key);
        }
    }

    private void saveTeams(Set teams) {
        SharedPreferences.Editor edit = preferences.edit();
        // An empty selection is removed rather than stored, so loadTeams later returns the
        // NO_TEAMS instance that PlayerFilter treats as no restriction
        if (teams == NO_TEAMS || teams.isEmpty()) {
            edit.remove(KEY_TEAMS);
        } else {
            Set stringIds = (Set) Observable.from(teams)
                    .map(id -> String.valueOf(id))
                    .toList()
                    .map(list -> new ArraySet((Collection) list))
                    .toBlocking()
                    .first();
            edit.putStringSet(KEY_TEAMS, stringIds);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // and the change listener then triggers a reload
        edit.apply();
    }
}
