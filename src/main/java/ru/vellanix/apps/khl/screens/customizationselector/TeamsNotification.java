/*
 * Immutable pair of a team list and an error, with a Lombok-generated constructor, getters and
 * equality.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;

import lombok.Data;

@Data
final class TeamsNotification {

    private final List<Team> teams;
    private final Throwable error;
}
