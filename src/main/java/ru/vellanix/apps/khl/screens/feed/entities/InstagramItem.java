/*
 * Feed item of type INSTAGRAM wrapping an Instagram model; equality also covers Item's fields.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.model.Instagram;

@Data
@EqualsAndHashCode(callSuper = true)
public final class InstagramItem extends Item {
    private final Instagram instagram;

    /**
     * Null id or instagram throws NullPointerException.
     */
    public InstagramItem(@NonNull String id, long time, @NonNull Instagram instagram) {
        super(id, ItemType.INSTAGRAM, time);
        this.instagram = instagram;
    }
}
