/*
 * Pairs a photo id with its image URL.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import java.beans.ConstructorProperties;
import java.io.Serializable;

/**
 * It is Serializable so that an array of these can travel in Intent extras and saved state.
 */
final class PhotoItem implements Serializable {

    final String id;
    final String imageUrl;

    @ConstructorProperties({"id", "imageUrl"})
    public PhotoItem(String id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }
}
