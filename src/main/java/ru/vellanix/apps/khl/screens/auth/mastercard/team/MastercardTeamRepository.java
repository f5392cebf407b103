package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import ru.vellanix.apps.khl.model.Team;

import ym.f_2;

/**
 * Source of team and tournament state for this screen.
 */
public interface MastercardTeamRepository {

    f_2 observeTournament();

    f_2 observeTeam();

    /**
     * Completes when the save has finished.
     */
    ym.a_2 saveFavouriteTeam(Team newTeam);

    void storeTeam(Team team);
}
