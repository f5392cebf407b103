/*
 * Immutable pair of a team and an error, with Lombok-generated equality, string form and getters;
 * the constructor stores both values as given, without checks.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Team;

@EqualsAndHashCode
@ToString
final class TeamNotification {
    @Getter
    private final Team team;
    @Getter
    private final Throwable error;

    public TeamNotification(Team team, Throwable error) {
        this.team = team;
        this.error = error;
    }
}
