/*
 * Declares a single-method contract that turns player, match and statistics data into the list of
 * Item entries shown by this package.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.annotation.Nullable;

import java.util.List;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.gamer.entities.Item;

interface ItemFactory {
    /**
     * Every argument except mcPlayers and statItems may be null, so the current player, Mc player
     * data, match id and match are all optional inputs.
     */
    List<Item> createItems(@Nullable Player currentPlayer, @Nullable McPlayer mcPlayerData,
                           @Nullable Integer matchId, @Nullable McMatch match,
                           McPlayer[] mcPlayers, List<StatItem> statItems);
}
