/*
 * Keeps the players-search team filter and publishes it as a stream of team-id sets. Without a
 * customization team, the filter is stored in default SharedPreferences and survives restarts.
 * With one, it lives in a static in-memory relay and defaults to that team. teams() picks between
 * the two on each emission. setTeams writes to whichever store applies, and resetTeams clears
 * both.
 */
package ru.vellanix.apps.khl.screens.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.collection.ArraySet;
import androidx.core.util.ObjectsCompat;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collections;
import java.util.Set;

import customization.CustomizationProvider;

import rx.Completable;
import rx.Emitter;
import rx.Observable;

public final class KhlPlayersSearchSettingsProvider implements PlayersSearchSettingsProvider {

    private static final String TAG = KhlPlayersSearchSettingsProvider.class.getSimpleName();
    private static final String TEAMS_KEY = "KhlPlayersSearchSettingsProvider.teams";

    /**
     * Sentinel for "no session choice yet", compared by identity. An empty set passed in by a
     * caller is a different instance and does not count as this value.
     */
    private static final Set<Integer> NO_VALUE = new ArraySet<>();

    /**
     * Static, so every provider instance shares one session selection for the life of the process.
     * It starts at NO_VALUE.
     */
    private static final BehaviorRelay<Set<Integer>> mSessionTeamsRelay = BehaviorRelay.create(NO_VALUE);

    private final SharedPreferences mPreferences;
    private final CustomizationProvider mCustomizationProvider;

    public KhlPlayersSearchSettingsProvider(Context context, CustomizationProvider customizationProvider) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mCustomizationProvider = customizationProvider;
    }

    @Override
    public Observable<Set<Integer>> teams() {
        // combineLatest emits only once all three sources have emitted, and again whenever any one
        // changes. The customization id is the selector: any value other than Integer.MIN_VALUE
        // routes the session set through.
        return Observable.combineLatest(persistenetTeams(), sessionTeams(), mCustomizationProvider.customizationTeamId(), this::selectTeamIds);
    }

    @Override
    public Completable resetTeams() {
        return Completable.fromAction(() -> {
            // The relay goes back to NO_VALUE, and ALL_TEAMS makes savePersistentTeams remove the
            // stored key.
            mSessionTeamsRelay.call(NO_VALUE);
            savePersistentTeams(ALL_TEAMS);
        });
    }

    private Observable<Set<Integer>> persistenetTeams() {
        return Observable.<String>create(emitter -> {
            // Only changes to TEAMS_KEY are forwarded; the key string is later replaced by a fresh
            // read of the stored set.
            SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, s) -> {
                if (ObjectsCompat.equals(TEAMS_KEY, s)) {
                    emitter.onNext(s);
                }
            };
            mPreferences.registerOnSharedPreferenceChangeListener(listener);
            // Unsubscribing removes the listener so the preferences no longer call into a dead
            // emitter.
            emitter.setCancellation(() -> mPreferences.unregisterOnSharedPreferenceChangeListener(listener));
        }, Emitter.BackpressureMode.LATEST)
                .map(s -> getTeams())
                .startWith(getTeams())
                .distinctUntilChanged();
    }

    private Observable<Set<Integer>> sessionTeams() {
        final Observable<Set<Integer>> customizationTeams = mCustomizationProvider.customizationTeamId()
                .map(teamId -> teamId == Integer.MIN_VALUE ? NO_VALUE : Collections.singleton(teamId));
        return Observable.combineLatest(
                mSessionTeamsRelay,
                customizationTeams,
                this::selectSessionTeamIds)
                .map(teams -> teams == NO_VALUE ? ALL_TEAMS : teams);
    }

    @Override
    public Completable setTeams(Set<Integer> teams) {
        // Only the current customization id is read. Integer.MIN_VALUE means no customization, so
        // the selection is persisted; any other id keeps it in the session relay.
        return mCustomizationProvider.customizationTeamId()
                .first()
                .map(teamId -> teamId == Integer.MIN_VALUE)
                .doOnNext(persistent -> saveTeams(persistent, teams))
                .toCompletable();
    }

    /**
     * No stored key reads as ALL_TEAMS. Otherwise each stored string is parsed back into an id,
     * for example {"3","12"} becomes {3, 12}.
     */
    private Set<Integer> getTeams() {
        final Set<String> raw = mPreferences.getStringSet(TEAMS_KEY, null);
        if (raw == null) {
            return ALL_TEAMS;
        }
        return Observable.from(raw)
                .map(Integer::parseInt)
                .toList()
                .map(ArraySet::new)
                .toBlocking()
                .first();
    }

    private void saveTeams(boolean persistent, Set<Integer> teams) {
        if (persistent) {
            savePersistentTeams(teams);
        } else {
            saveSessionTeams(teams);
        }
    }

    private void saveSessionTeams(Set<Integer> teams) {
        mSessionTeamsRelay.call(teams);
    }

    private void savePersistentTeams(Set<Integer> teams) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // ALL_TEAMS and any empty set are both stored as an absent key, so getTeams reads them
        // back as ALL_TEAMS.
        if (teams == ALL_TEAMS || teams.isEmpty()) {
            editor.remove(TEAMS_KEY).apply();
        } else {
            // Ids are stored as strings because SharedPreferences only holds string sets.
            editor.putStringSet(TEAMS_KEY, Observable.from(teams)
                    .map(String::valueOf)
                    .toList()
                    .map(ArraySet::new)
                    .toBlocking()
                    .first()).apply();
        }
    }

    /**
     * A set the user chose for the session takes precedence over the customization team.
     */
    private Set<Integer> selectSessionTeamIds(Set<Integer> sessionTeams, Set<Integer> customizationTeams) {
        return sessionTeams == NO_VALUE ? customizationTeams : sessionTeams;
    }

    private Set<Integer> selectTeamIds(Set<Integer> persistentTeams, Set<Integer> sessionTeams, int customizationTeamId) {
        // Only the customization id decides which store is in effect, not the contents of either
        // set.
        return customizationTeamId != Integer.MIN_VALUE ? sessionTeams : persistentTeams;
    }

}
