package app.team;

import ym.j_2;

/**
 * Supplies team data as values of the stream type j_2, which TeamSourceImpl builds from the
 * session's common data or the API.
 */
public interface TeamSource {
    j_2 teams();

    j_2 teamsForFilter();

    j_2 currentTeam();

    j_2 ticketsUri(int teamId);

    j_2 team(int teamId);

    j_2 aboutUri(int teamId);
}
