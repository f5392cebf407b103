/*
 * Base for the video screen's list rows, holding an id and the type that selects each row's view.
 */
package ru.vellanix.apps.khl.screens.video;

import lombok.Data;

@Data
abstract class Item {
    private final String id;
    private final ItemType itemType;

    public Item(final String id, final ItemType itemType) {
        this.id = id;
        this.itemType = itemType;
    }

    protected abstract boolean canEqual(Object other);
}
