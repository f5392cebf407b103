/*
 * Exposes team and tournament notification streams, a save call for the chosen team, and a way to
 * replace the current team.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import ru.vellanix.apps.khl.model.Team;

import rx.Observable;
import rx.Completable;

public interface MastercardTeamRepository {

    Observable observeTournament();

    Observable observeTeam();

    Completable saveFavouriteTeam(Team newTeam);

    void storeTeam(Team team);
}
