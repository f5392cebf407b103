/*
 * Finds a team by id with a linear search, over either a plain team array or an array of team
 * holders. Each method returns the first match, or null when the array is null or holds no match.
 */
package ru.vellanix.apps.khl.utils;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;

public final class Searcher {

    private Searcher() {
        throw new AssertionError();
    }

    public static Team findTeam(Team[] teams, int id) {
        if (teams == null) {
            return null;
        }
        for (Team t : teams) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }

    public static Team findTeam(TeamHolder[] holders, int id) {
        if (holders == null) {
            return null;
        }
        for (TeamHolder holder : holders) {
            if (holder.getTeam().getId() == id) {
                return holder.getTeam();
            }
        }
        return null;
    }

}
