/*
 * Row for a nested playlist with its image, name and total as text; its type is always PLAYLIST,
 * and equality also covers Item's id and type.
 */
package ru.vellanix.apps.khl.screens.playlist;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
final class PlaylistItem extends Item {

    private final String image;

    private final String total;

    private final String name;


    public PlaylistItem(final String id, final String image, final String total, final String name) {
        super(id, ItemType.PLAYLIST);
        this.image = image;
        this.total = total;
        this.name = name;
    }
}
