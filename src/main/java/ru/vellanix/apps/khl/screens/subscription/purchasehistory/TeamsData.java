/*
 * Immutable pair of a team list and an error; Lombok's @Data adds getters, equals, hashCode and
 * toString.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import java.util.List;

import lombok.Data;
import ru.vellanix.apps.khl.model.Team;

@Data
final class TeamsData {

    private final List<Team> teams;
    private final Throwable error;

    public TeamsData(List<Team> teams, Throwable error) {
        this.teams = teams;
        this.error = error;
    }
}
