package ru.vellanix.apps.khl.providers.tournament;

import rx.Observable;

/**
 * Ids are boxed; implementations may treat -1 as "none".
 */
public interface TournamentIdProvider {

    /**
     * Sets current selected tournament for user.
     *
     * @param id tournament id
     */
    void setSelectedTournamentId(Integer id);

    /**
     * Sets actual tournament (tournament which is currently running).
     *
     * @param id tournament id
     */
    void setActualTournamentId(Integer id);

    /**
     * Emits the current id on subscription and then each change.
     */
    Observable<Integer> selectedTournamentId();

    Observable<Integer> actualTournamentId();
}
