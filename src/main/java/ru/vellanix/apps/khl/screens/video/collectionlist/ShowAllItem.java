/*
 * A collection entry that carries only an id and the SHOW_ALL type. Two instances with the same id
 * are equal.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
public final class ShowAllItem extends CollectionContentItem {

    public ShowAllItem(String id) {
        super(id, ItemType.SHOW_ALL);
    }
}
