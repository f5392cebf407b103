/*
 * Base for every row of the subscriptions list: stores a string id and an ItemType, and hands the
 * id and the view type of the same name to ListItem.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import androidx.annotation.NonNull;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
abstract class Item extends ListItem {

    @NonNull
    private final String id;
    @NonNull
    private final ItemType itemType;

    /**
     * valueOf throws IllegalArgumentException if ItemViewType has no constant with this name.
     */
    public Item(@NonNull final String id, @NonNull final ItemType itemType) {
        // The two type enums list the same rows in the same order.
        super(id, ItemViewType.valueOf(itemType.name()));
        this.id = id;
        this.itemType = itemType;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public ItemType getItemType() {
        return itemType;
    }
}
