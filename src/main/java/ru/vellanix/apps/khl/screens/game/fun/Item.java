/*
 * Base type for every row in the fun feed, holding its unique id and its view type.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import lombok.Data;

/**
 * Lombok generates getters and equals and hashCode over id and type.
 */
@Data
abstract class Item {

    private final long id;

    private final ItemType type;

    public Item(long id, ItemType type) {
        this.id = id;
        this.type = type;
    }
}
