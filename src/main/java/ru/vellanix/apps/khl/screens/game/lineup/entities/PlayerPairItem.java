/*
 * Wraps one PlayerPair as an Item of type PLAYER_PAIR; equality covers the pair and, through
 * callSuper, Item's own equals.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;

@SuppressWarnings({"unused", "WeakerAccess"})
@Data
@EqualsAndHashCode(callSuper = true)
public final class PlayerPairItem extends Item {

    private final PlayerPair playerPair;

    public PlayerPairItem(final long id, final PlayerPair playerPair) {
        super(id, ItemType.PLAYER_PAIR);
        this.playerPair = playerPair;
    }
}
