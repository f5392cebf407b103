/*
 * Team row item wrapping its TeamDto; equality covers id, type and the TeamDto, which compares by
 * identity.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
final class TeamItem extends ListItem {

    private final TeamDto teamDto;

    public TeamItem(String id, TeamDto teamDto) {
        super(id, ItemType.TEAM);
        this.teamDto = teamDto;
    }

    public TeamDto getTeamDto() {
        return teamDto;
    }
}
