package app.photogallery;

import base.ActivityResultParser;

import lombok.Data;
import lombok.EqualsAndHashCode;

import ru.vellanix.apps.khl.model.Photogallery;

/**
 * Equality and hash also include the fields of ActivityResultParser.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhotogalleryParameters extends ActivityResultParser {

    private final Photogallery photogallery;
}
