/*
 * A list row for a month header in the purchase history, carrying a display label along with the
 * id and HEADER type it passes to its base class.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.annotation.NonNull;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
final class HeaderItem extends ListItem {

    @NonNull
    private final String label;

    public HeaderItem(@NonNull String id, @NonNull String label) {
        super(id, ItemType.HEADER);
        this.label = label;
    }

    @NonNull
    public String getLabel() {
        return label;
    }
}
