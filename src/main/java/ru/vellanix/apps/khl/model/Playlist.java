/*
 * Playlist that adds an image, nested items and a total to the base fields. Equality includes the
 * superclass fields through callSuper.
 */
package ru.vellanix.apps.khl.model;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class Playlist extends PlaylistsItem {

    public Playlist(long id, long orderId, String name, String type,
                    String image, List<PlaylistsItem> items, long total) {
        super(id, orderId, name, type);
        this.image = image;
        this.items = items;
        this.total = total;
    }

    private final String image;

    private final List<PlaylistsItem> items;

    /**
     * Set separately from items, so it is not tied to items.size().
     */
    private final long total;
}
