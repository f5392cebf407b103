/*
 * Declares one mapping step. It takes a player, that player's McPlayer record, an away value, a
 * McMatch, all McPlayers of the match and the existing items, and returns a List of stats items.
 */
package ru.vellanix.apps.khl.screens.gamer;

import java.util.List;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;

interface MastercardStatsMapper {

    List buildStats(Player player,
                                       McPlayer mcPlayer,
                                       Integer away,
                                       McMatch mcMatch,
                                       McPlayer[] players,
                                       List items);

}
