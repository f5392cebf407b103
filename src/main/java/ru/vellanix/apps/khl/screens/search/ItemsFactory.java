/*
 * Converts model players into search-list items, one item per player and in the input order; each
 * item carries the player's id, name, shirt number, image and team.
 */
package ru.vellanix.apps.khl.screens.search;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;

final class ItemsFactory {

    private static final int NO_ID = Integer.MIN_VALUE;

    private static PlayerItem createPlayerItem(Player player) {
        return new PlayerItem(player.getId(), player.getId(), player.getName(), player.getShirtNumber(), player.getImage(), player.getTeam());
    }

    List<PlayerItem> createPlayerItems(List<Player> players) {
        // Presized to the input count because the mapping is one item per player.
        final List<PlayerItem> result = new ArrayList<>(players.size());
        for (Player player : players) {
            result.add(createPlayerItem(player));
        }
        return result;
    }
}
