package app.photogallery;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import lombok.Data;
import lombok.EqualsAndHashCode;

import ru.vellanix.apps.khl.model.Photogallery;

/**
 * Equality and hash also include the fields of Parameters.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PhotogalleryParameters extends Parameters {

    private final Photogallery photogallery;
}
