/*
 * Immutable entry of type LEADER pairing a Player with its McPlayer record. Lombok's @Data adds
 * getters, equals, hashCode and toString, and @NonNull adds null checks to the constructor.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.NonNull;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;

@Data
public final class LeaderItem extends Item {

    private final @NonNull Player player;
    private final @NonNull McPlayer mcPlayer;

    public LeaderItem(final @NonNull String id, final @NonNull Player player, final @NonNull McPlayer mcPlayer) {
        super(id, ItemType.LEADER);
        this.player = player;
        this.mcPlayer = mcPlayer;
    }

}
