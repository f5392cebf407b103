/*
 * Builds the team selector list. It puts one fixed description item first, then one item per team
 * in input order, each marked selected when the team's id is in the selected id list.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorContract;

final class DefaultItemFactory implements MultiselectorContract.ItemFactory<Team, Integer, Item> {

    /**
     * The adapter compares items only by id, so this description row id must differ from every
     * team id.
     */
    private static final int DESCRIPTION_ID = Integer.MAX_VALUE;

    @Override
    public List<Item> createItems(List<Team> teams, List<Integer> selectedTeamIds) {
        List<Item> result = new ArrayList<>();
        result.add(new Item(DESCRIPTION_ID, ItemType.DESCRIPTION));
        addVariants(teams, selectedTeamIds, result);
        return result;
    }

    @Override
    public Integer getItemId(Item item) {
        return item.getId();
    }

    private void addVariants(List<Team> teams, List<Integer> selectedTeamIds, List<Item> target) {
        for (Team team : teams) {
            target.add(createVariant(team, selectedTeamIds));
        }
    }

    private Item createVariant(Team team, List<Integer> selectedTeamIds) {
        int id = team.getId();
        String image = team.getImage();
        String title = team.getName();
        // List.contains is a linear scan, so building costs teams times selected ids comparisons.
        boolean selected = selectedTeamIds.contains(id);
        return new TeamItem(id, title, image, selected);
    }
}
