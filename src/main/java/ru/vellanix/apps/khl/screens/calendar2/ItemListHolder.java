/*
 * Holds a list of items in a final field, stored as given and not copied.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

final class ItemListHolder {

    final List items;

    public ItemListHolder(List items) {
        this.items = items;
    }

}
