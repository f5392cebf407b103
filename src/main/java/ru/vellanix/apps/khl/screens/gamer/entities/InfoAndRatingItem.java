/*
 * Row model carrying a Player under the INFO_AND_RATING type; Lombok equality compares the player
 * as well as the id and type from Item.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.model.Player;

@Data
@EqualsAndHashCode(callSuper = true)
public final class InfoAndRatingItem extends Item {

    private final Player player;

    public InfoAndRatingItem(String id, Player player) {
        super(id, ItemType.INFO_AND_RATING);
        this.player = player;
    }
}
