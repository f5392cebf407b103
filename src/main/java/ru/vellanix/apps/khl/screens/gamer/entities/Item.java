/*
 * Base row model: an id plus an int view type that each subclass fixes from an ItemType constant.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.Data;

@Data
public class Item {

    protected final String id;
    protected final int itemType;

    public Item(String id, int itemType) {
        this.id = id;
        this.itemType = itemType;
    }
}
