/*
 * Turns loaded teams and selected ids into display items. It copies the teams, sorts the copy with
 * TeamComparator so the caller's list keeps its order, and builds one TeamDto per team with a
 * selected flag. getItemId maps an item back to the team id used for selection toggling.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;
import ru.vellanix.apps.khl.utils.TeamComparator;

public final class TeamSelectorTeamDtoFactory implements MultiselectorContract.ItemFactory<Team, Integer, TeamDto> {

    private final TeamComparator mTeamComparator = new TeamComparator();

    @Override // MultiselectorContract.ItemFactory implementation
    public List<TeamDto> createItems(final List<Team> teams, final List<Integer> selectedIds) {
        final List<Team> sortedTeams = new ArrayList<>(teams);
        Collections.sort(sortedTeams, mTeamComparator);
        final List<TeamDto> teamDtos = new ArrayList<>(sortedTeams.size());
        for (final Team team : sortedTeams) {
            teamDtos.add(createItem(team, selectedIds));
        }
        return teamDtos;
    }

    @Override // MultiselectorContract.ItemFactory implementation
    public Integer getItemId(final TeamDto item) {
        return item.getId();
    }

    /**
     * An item is marked selected when its team id appears in selectedIds; contains scans that list
     * once for each team.
     */
    private TeamDto createItem(final Team club, final List<Integer> selectedIds) {
        return new TeamDto(
                club.getId(),
                club.getName(),
                club.getLocation(),
                club.getImage(),
                club.getConference(),
                club.getDivision(),
                selectedIds.contains(club.getId())
        );
    }
}
