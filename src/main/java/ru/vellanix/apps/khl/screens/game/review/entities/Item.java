/*
 * Base for review entries: an id plus an ItemType, both used by the Lombok-generated equals and
 * hashCode.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.NonNull;

@Data
public abstract class Item {

    @NonNull
    private final String id;
    @NonNull
    private final ItemType type;

    public Item(String id, ItemType type) {
        this.id = id;
        this.type = type;
    }

}
