/*
 * A row for one playlist, shown as a titled collection of cards. Its equality covers the base id
 * and type plus the title and the card list.
 */
package ru.vellanix.apps.khl.screens.video;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode(callSuper = true)
@Getter
final class VideoCollectionItem extends Item {
    private final String title;
    private final List videos;

    public VideoCollectionItem(String id, String title, List videos) {
        super(id, ItemType.VIDEO_COLLECTION);
        this.title = title;
        this.videos = videos;
    }
}
