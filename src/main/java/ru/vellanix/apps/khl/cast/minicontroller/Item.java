/*
 * Immutable pair of a title and an image URL for the mini controller. NO_ITEM, with both fields
 * null, stands for no item.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
class Item {

    public static final Item NO_ITEM = new Item();

    private final String title;
    private final String imageUrl;

    private Item() {
        title = null;
        imageUrl = null;
    }

}
