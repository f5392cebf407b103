/*
 * Wraps one picker team as a TEAM row so the adapter binds it to a team cell; equality also
 * compares the wrapped team.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import team.picker.TeamItem;

@Getter
@EqualsAndHashCode(callSuper = true)
final class TeamSelectorTeamItem extends TeamSelectorItem {

    private final TeamItem team;

    public TeamSelectorTeamItem(final String itemId, final TeamItem team) {
        super(itemId, ItemType.TEAM);
        this.team = team;
    }
}
