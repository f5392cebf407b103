/*
 * Base for line-up rows: an id plus the ItemType that tags the row.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;

@Data
public abstract class Item {

    private final long id;
    private final ItemType type;

    public Item(long id, ItemType type) {
        this.id = id;
        this.type = type;
    }

}
