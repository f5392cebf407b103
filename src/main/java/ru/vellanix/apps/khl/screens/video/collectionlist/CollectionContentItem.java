/*
 * A base entry in a video collection that holds an id and the ItemType of its subclass. Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

import lombok.Data;

@Data
public class CollectionContentItem {
    private final String id;
    private final ItemType itemType;

    public CollectionContentItem(String id, ItemType itemType) {
        this.id = id;
        this.itemType = itemType;
    }
}
