/*
 * Turns fetched teams plus a list of selected ids into the rows shown by the selector, and uses
 * each row's id as its key.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import app.notifications.ui.ListTransformer;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Team;

final class TeamItemMapper
        implements ListTransformer<Team, Integer, Item> {

    @Override
    public Integer transform(Item item) {
        return itemKey(item);
    }

    private void addTeamItems(List<Team> teams, List<Integer> ids, List<Item> items) {

        for (Team team : teams) {
            items.add(createItem(team, ids));
        }
    }

    private Item createItem(Team team, List<Integer> ids) {
        int id = team.getId();

        String image = team.getImage();
        String name = team.getName();
        // A team counts as selected when its id appears in ids. For teams 5 and 9 with ids [9],
        // merge yields the header, team 5 unselected, then team 9 selected.
        boolean selected = ids.contains(id);

        return new TeamItem(id, name, image, selected);
    }

    public Integer itemKey(Item item) {
        return item.getId();
    }

    @Override
    public List<Item> merge(List<Team> teams, List<Integer> preselectedIds) {

        List<Item> items = new ArrayList<>();

        // the description header always comes first
        items.add(new Item(Integer.MAX_VALUE, ItemType.DESCRIPTION));
        addTeamItems(teams, preselectedIds, items);

        return items;
    }
}
