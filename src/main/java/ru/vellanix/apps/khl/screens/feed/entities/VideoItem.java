/*
 * Feed item that wraps a Video model under the VIDEO view type.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.model.Video;

@Data
@EqualsAndHashCode(callSuper = true)
public final class VideoItem extends Item {
    @NonNull
    private final Video video;

    /**
     * A null id or video fails Lombok's null check.
     */
    public VideoItem(@NonNull String id, long sortKey, @NonNull Video video) {
        // 8 is the view type of this item
        super(id, ItemType.VIDEO, sortKey);
        this.video = video;
    }
}
