/*
 * Builds a list item from an id, passing the constant 9 to Item.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.Data;
import lombok.NonNull;

@Data
public final class VoteBlockItem extends Item {

    public VoteBlockItem(@NonNull String id) {
        super(id, 9);
    }
}
