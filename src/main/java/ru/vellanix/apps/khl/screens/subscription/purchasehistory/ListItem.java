/*
 * The common base of every purchase history row: a string id used for list diffing, plus the row
 * kind that selects the view holder.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.annotation.NonNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
abstract class ListItem {
    @NonNull
    private final String id;
    @NonNull
    private final ItemType type;

    public ListItem(@NonNull final String id, @NonNull final ItemType type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only the id and type, even in subclasses that add fields.
        return "Item(id=" + getId() + ", type=" + getType() + ")";
    }
}
