/*
 * Contract for storing and watching the selected team ids; NO_TEAMS is the shared identity
 * sentinel for no filter
 */
package ru.vellanix.apps.khl.screens.search;

import java.util.Collections;
import java.util.Set;

import rx.Observable;
import rx.Completable;

public interface TeamFilterSettings {

    Set NO_TEAMS = Collections.emptySet();

    Observable observeSelectedTeams();

    Completable clear();

    Completable selectTeams(Set<Integer> teamIds);
}
