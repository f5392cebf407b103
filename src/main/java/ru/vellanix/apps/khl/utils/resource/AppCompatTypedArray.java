package ru.vellanix.apps.khl.utils.resource;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Reads styled attribute values by index, as TypedArray does; TypedArrayCompat hands one out and
 * the caller must call recycle when done.
 */
public interface AppCompatTypedArray {

    /**
     * Indexes are positions in the attribute array the values were read for.
     */
    Drawable getDrawable(int index);

    ColorStateList getColorStateList(int index);

    int getColor(int index, int defValue);

    boolean getBoolean(int index, boolean defValue);

    float getDimension(int index, float defValue);

    int getDimensionPixelSize(int index, int defValue);

    int getResourceId(int index, int defValue);

    String getString(int index);

    /**
     * Values must not be read after this call.
     */
    void recycle();
}
