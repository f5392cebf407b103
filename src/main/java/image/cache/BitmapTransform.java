package image.cache;

import android.graphics.Bitmap;

/**
 * Small interface for bitmap transformation.
 */
public interface BitmapTransform {

    /**
     * @return This object representation.
     */
    String key();

    /**
     * Invoked to apply transformation for source bitmap.
     */
    Bitmap transform(Bitmap source);
}
