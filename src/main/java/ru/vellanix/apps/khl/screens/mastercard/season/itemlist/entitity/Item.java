/*
 * Base for all row data: id decides row identity in ItemAdapter, and itemType picks the view type.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity;

import lombok.Data;

@Data
public abstract class Item {
    private final long id;

    private final ItemType itemType;

    public Item(long id, ItemType itemType) {
        this.id = id;
        this.itemType = itemType;
    }
}
