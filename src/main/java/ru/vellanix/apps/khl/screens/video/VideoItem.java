/*
 * Immutable feed entry for one video. The numeric id becomes the string key passed to Item with
 * ItemType.VIDEO. timeMs drives the day grouping in HeaderDecoration, while time is the text shown
 * in the row.
 */
package ru.vellanix.apps.khl.screens.video;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode(callSuper = true)
@Getter
final class VideoItem extends Item {
    private final String title;
    private final long timeMs;
    private final String time;
    private final String imageUrl;

    public VideoItem(long id, String title, long timeMs, String time, String imageUrl) {
        super(String.valueOf(id), ItemType.VIDEO);
        this.title = title;
        this.timeMs = timeMs;
        this.time = time;
        this.imageUrl = imageUrl;
    }
}
