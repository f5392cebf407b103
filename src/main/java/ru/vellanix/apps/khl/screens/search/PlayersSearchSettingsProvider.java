/*
 * Exposes the team-id filter as a stream with replace and reset; the ALL_TEAMS instance means no
 * team restriction.
 */
package ru.vellanix.apps.khl.screens.search;

import java.util.Collections;
import java.util.Set;

import rx.Completable;
import rx.Observable;

public interface PlayersSearchSettingsProvider {
    Set<Integer> ALL_TEAMS = Collections.emptySet();

    Observable<Set<Integer>> teams();
    Completable setTeams(Set<Integer> teams);
    Completable resetTeams();
}
