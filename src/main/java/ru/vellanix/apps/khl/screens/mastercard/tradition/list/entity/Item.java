/*
 * Base list row carrying a numeric id and the ItemType that the adapter and decorations switch on;
 * @Data gives value equality over both fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity;

import lombok.Data;
import lombok.Getter;

@Getter
@Data
public abstract class Item {

    private final long id;
    private final ItemType itemType;

    public Item(long id, ItemType itemType) {
        this.id = id;
        this.itemType = itemType;
    }

}
