package ru.vellanix.apps.khl.screens.search;

import java.util.Collections;
import java.util.Set;

import ym.f_2;

public interface TeamFilterSettings {

    /**
     * Compared by identity elsewhere, so return this instance rather than a new empty set.
     */
    Set NO_TEAMS = Collections.emptySet();

    f_2 observeSelectedTeams();

    ym.a_2 clear();

    ym.a_2 selectTeams(Set teamIds);
}
