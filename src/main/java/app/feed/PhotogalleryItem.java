/*
 * Feed item of type 7 wrapping a Photogallery model; Lombok checks id and gallery for null in the
 * constructor, and equality includes the base id, type and time.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Photogallery;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class PhotogalleryItem extends Item {

    @NonNull
    private final Photogallery photogallery;

    public PhotogalleryItem(@NonNull String id, long timestamp, @NonNull Photogallery photogallery) {
        super(id, 7, timestamp);
        this.photogallery = photogallery;
    }

}
