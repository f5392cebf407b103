/*
 * Turns model players into player items, one per player and in the same order, with the list sized
 * up front
 */
package ru.vellanix.apps.khl.screens.search;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Player;

final class PlayerItemMapper {

    PlayerItemMapper() {
    }

    List toItems(List players) {
        List items = new ArrayList(players.size());
        for (Player player : (List<Player>) players) {
            items.add(toItem(player));
        }
        return items;
    }

    private static PlayerItem toItem(Player player) {
        // The player id fills both id and playerId, so the long id is the widened player id
        return new PlayerItem(player.getId(), player.getId(), player.getName(),
                player.getShirtNumber(), player.getImage(), player.getTeam());
    }
}
