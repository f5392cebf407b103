/*
 * A collection entry for a single video, fixed to ItemType.VIDEO. Equality compares the id and
 * type from the superclass along with image and title.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class VideoItem extends CollectionContentItem {
    private final String image;
    private final String title;

    public VideoItem(String id, String image, String title) {
        super(id, ItemType.VIDEO);
        this.image = image;
        this.title = title;
    }
}
