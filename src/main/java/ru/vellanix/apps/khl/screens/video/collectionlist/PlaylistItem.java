/*
 * A collection entry for a playlist, fixed to ItemType.PLAYLIST. Equality covers the inherited id
 * and type plus image, videoCount and title.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class PlaylistItem extends CollectionContentItem {
    private final String image;
    /**
     * Kept as the text given and never parsed as a number.
     */
    private final String videoCount;
    private final String title;

    public PlaylistItem(String id, String image, String videoCount, String title) {
        super(id, ItemType.PLAYLIST);
        this.image = image;
        this.videoCount = videoCount;
        this.title = title;
    }
}
