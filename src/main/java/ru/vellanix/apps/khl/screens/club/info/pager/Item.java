/*
 * Base pager item carrying only the ItemType that selects its view.
 */
package ru.vellanix.apps.khl.screens.club.info.pager;

import lombok.Data;

@Data
public class Item {
    private final ItemType type;

    public Item(ItemType type) {
        this.type = type;
    }
}
