/*
 * String-keyed bitmap cache with lookup, insertion, current size and capacity; lookups may return
 * null.
 */
package image.cache;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface BitmapCache {

    int capacity();

    @Nullable Bitmap get(String key);

    void put(String key, Bitmap value);

    int size();
}
