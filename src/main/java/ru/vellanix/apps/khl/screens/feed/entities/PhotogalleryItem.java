/*
 * Feed item that wraps a Photogallery model under the PHOTOGALLERY view type, with equality
 * covering both it and the inherited Item fields.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.model.Photogallery;

@Data
@EqualsAndHashCode(callSuper = true)
public final class PhotogalleryItem extends Item {
    @NonNull
    private final Photogallery photogallery;

    /**
     * A null id or photogallery throws NullPointerException from Lombok's check.
     */
    public PhotogalleryItem(@NonNull String id, long sortKey, @NonNull Photogallery photogallery) {
        // 7 is the view type of this item
        super(id, ItemType.PHOTOGALLERY, sortKey);
        this.photogallery = photogallery;
    }
}
