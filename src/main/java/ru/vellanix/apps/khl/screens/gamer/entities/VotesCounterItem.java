/*
 * Holds a title and a value string for one list item and passes the constant 7 to Item.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.Data;
import lombok.NonNull;

@Data
public final class VotesCounterItem extends Item {

    private final String title;
    private final String value;

    /**
     * Lombok rejects a null id, title or value with an exception before any field is set.
     */
    public VotesCounterItem(@NonNull String id, @NonNull String title, @NonNull String value) {
        super(id, 7);
        this.title = title;
        this.value = value;
    }
}
