/*
 * Wraps a list of teams, storing the given list reference directly.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;

final class TeamNotification {
    final List<Team> teams;

    public TeamNotification(final List<Team> teams) {
        this.teams = teams;
    }
}
