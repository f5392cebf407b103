package app.team;

import rx.Single;

/**
 * Supplies team data as values of the stream type Single, which TeamSourceImpl builds from the
 * session's common data or the API.
 */
public interface TeamSource {
    Single teams();

    Single teamsForFilter();

    Single currentTeam();

    Single ticketsUri(int teamId);

    Single team(int teamId);

    Single aboutUri(int teamId);
}
