/*
 * Carries the photo gallery for the gallery screen as a screen parameter, with value equality
 * built from the parent's equality plus the gallery.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

public class PhotogalleryParameters extends Parameters {


    private static final long serialVersionUID = 3026966035633982761L;

    private final Photogallery photogallery;

    public PhotogalleryParameters(Photogallery photogallery) {
        this.photogallery = photogallery;
    }

    /**
     * Lets a subclass that narrows equality refuse to equal this class; equals asks the other
     * object, so both directions agree.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PhotogalleryParameters;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PhotogalleryParameters)) return false;
        final PhotogalleryParameters other = (PhotogalleryParameters) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$photogallery = this.getPhotogallery();
        final Object other$photogallery = other.getPhotogallery();
        if (this$photogallery == null ? other$photogallery != null : !this$photogallery.equals(other$photogallery))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        final Object $photogallery = this.getPhotogallery();
        // Starts from the parent hash, multiplies by 59 and adds the gallery hash, or 43 when
        // there is no gallery, matching the null handling in equals.
        result = result * 59 + ($photogallery == null ? 43 : $photogallery.hashCode());
        return result;
    }

    public Photogallery getPhotogallery() {
        return photogallery;
    }

    @Override
    public String toString() {
        return "PhotogalleryParameters(photogallery=" + this.getPhotogallery() + ")";
    }
}
