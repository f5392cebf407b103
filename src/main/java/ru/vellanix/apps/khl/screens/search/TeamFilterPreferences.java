package ru.vellanix.apps.khl.screens.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import d0.c_2;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import q.b_2;

import selection.TeamsProvider;

import ym.d_2;
import ym.f_2;

public final class TeamFilterPreferences implements TeamFilterSettings {

    private static final String KEY_TEAMS = "KhlPlayersSearchSettingsProvider.teams";

    // Marker compared by identity: nothing has been chosen in memory yet
    private static final Set ALL_TEAMS = new b_2();
    /**
     * Static, so every instance shares the in-memory choice; it starts at the ALL_TEAMS marker.
     */
    private static final ec.a_2 teamsRelay = ec.a_2.r1(ALL_TEAMS);

    private final SharedPreferences preferences;
    private final TeamsProvider teamSource;

    public TeamFilterPreferences(Context context, TeamsProvider teamSource) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.teamSource = teamSource;
    }

    // Integer.MIN_VALUE stands for "no selected team"
    private static Boolean isAllTeamsId(Integer id) {
        return id == Integer.MIN_VALUE;
    }

    private void applyUpdate(Set teams, Boolean selectAllTeams) {
        update(selectAllTeams, teams);
    }

    // Without a selected team the filter is persisted, otherwise it is kept in memory only
    private void update(boolean selectAllTeams, Set teams) {
        // When no team is selected the choice is written to preferences, which reaches subscribers
        // through the change listener; otherwise it goes only to the shared relay.
        if (selectAllTeams) {
            saveTeams(teams);
        } else {
            emit(teams);
        }
    }

    private void emit(Set teams) {
        teamsRelay.d(teams);
    }

    @Override
    public ym.a_2 clear() {
        return ym.a_2.p(this::clearTeams);
    }

    private void clearTeams() {
        // Resets the relay to the marker first, then removes the stored key.
        teamsRelay.d(ALL_TEAMS);
        saveTeams(NO_TEAMS);
    }

    @Override
    public ym.a_2 selectTeams(Set teams) {
        // Reads the selected team id once and decides between persisting and emitting from it.
        return teamSource.observeSelectedTeamId().U()
                .k0(id -> isAllTeamsId((Integer) id))
                .N((selectAll) -> applyUpdate(teams, (Boolean) selectAll))
                .i1();
    }

    @Override
    public f_2 observeSelectedTeams() {
        return f_2.l(
                observeTeams(),
                teamsStream(),
                teamSource.observeSelectedTeamId(),
                (teams, allTeams, selectedTeamId) ->
                        chooseTeams((Set) teams, (Set) allTeams, (Integer) selectedTeamId));
    }

    /**
     * With a selected team the relay or team stream wins over stored preferences.
     */
    private Set chooseTeams(Set teams, Set allTeams, int selectedTeamId) {
        return (selectedTeamId != Integer.MIN_VALUE) ? allTeams : teams;
    }

    private f_2 teamsStream() {
        f_2 selectedTeams = teamSource.observeSelectedTeamId()
                .k0(id -> toTeamSet((Integer) id));

        // An explicit in-memory choice overrides the selected team; the marker never leaves this
        // stream, it becomes NO_TEAMS.
        return f_2.k(teamsRelay, selectedTeams,
                        (currentTeams, chosenTeams) -> mergeTeams((Set) currentTeams, (Set) chosenTeams))
                .k0(teams -> toVisibleTeams((Set) teams));
    }

    private static Set toVisibleTeams(Set set) {
        return set == ALL_TEAMS ? NO_TEAMS : set;
    }

    private static Set toTeamSet(Integer integer) {
        // Example: id 7 gives {7}; MIN_VALUE gives the marker so mergeTeams falls through.
        return integer.intValue() == Integer.MIN_VALUE ? ALL_TEAMS : Collections.singleton(integer);
    }

    private Set mergeTeams(Set currentTeams, Set selectedTeams) {
        return currentTeams == ALL_TEAMS ? selectedTeams : currentTeams;
    }

    private f_2 observeTeams() {
        // LATEST keeps only the newest change key; the stored set is emitted first and repeats are
        // dropped.
        return f_2.v(
                emitter -> registerListener((d_2) emitter),
                d_2.a_2.LATEST)
                .k0(key -> loadTeamsFor((String) key))
                .L0(this.loadTeams())
                .I();
    }

    private Set loadTeamsFor(String key) {
        return loadTeams();
    }

    private Set loadTeams() {
        Set teams = preferences.getStringSet(KEY_TEAMS, null);
        if (teams == null) {
            return NO_TEAMS;
        }
        // Stored strings are parsed back to Integers; a non-numeric entry throws.
        return (Set) f_2.c0(teams)
                .k0((string) -> Integer.parseInt((String) string))
                .j1()
                .k0(list -> new b_2((Collection) list))
                .h1()
                .b();
    }

    private void registerListener(d_2 emitter) {
        SharedPreferences.OnSharedPreferenceChangeListener changeListener =
                (sharedPreferences, key) -> notifyIfTeamsChanged(emitter, sharedPreferences, key);
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
        // The listener is removed when the subscription ends.
        emitter.c(() -> unregisterListener(changeListener));
    }

    private void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private static void notifyIfTeamsChanged(d_2 emitter, SharedPreferences preferences, String key) {
        if (c_2.a(KEY_TEAMS, key)) {
            emitter.e(key);
        }
    }

    private void saveTeams(Set teams) {
        SharedPreferences.Editor edit = preferences.edit();
        // Empty sets remove the key rather than storing an empty set, so loading yields NO_TEAMS.
        if (teams == NO_TEAMS || teams.isEmpty()) {
            edit.remove(KEY_TEAMS);
        } else {
            Set stringIds = (Set) f_2.c0(teams)
                    .k0(id -> String.valueOf((Object) id))
                    .j1()
                    .k0(list -> new b_2((Collection) list))
                    .h1()
                    .b();
            edit.putStringSet(KEY_TEAMS, stringIds);
        }
        edit.apply();
    }
}
