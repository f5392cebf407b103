/*
 * Wraps one platform TypedArray holding every requested attribute, obtained once in the
 * constructor; each getter forwards its index and default straight to it.
 */
package ru.vellanix.apps.khl.utils.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

final class AppCompatTypedArrayMarshmallow implements AppCompatTypedArray {

    private final TypedArray mArray;

    AppCompatTypedArrayMarshmallow(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        // The index passed to getters is a position in attrs, as with the platform TypedArray.
        mArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public Drawable getDrawable(int index) {
        return mArray.getDrawable(index);
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        return mArray.getColorStateList(index);
    }

    @Override
    public int getColor(int index, int defValue) {
        return mArray.getColor(index, defValue);
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        return mArray.getBoolean(index, defValue);
    }

    @Override
    public float getDimension(int index, float defValue) {
        return mArray.getDimension(index, defValue);
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        return mArray.getDimensionPixelSize(index, defValue);
    }

    @Override
    public int getResourceId(int index, int defValue) {
        return mArray.getResourceId(index, defValue);
    }

    @Override
    public String getString(int index) {
        return mArray.getString(index);
    }

    /**
     * Releases the wrapped TypedArray; the instance must not be used afterwards, since the
     * platform array rejects calls once recycled.
     */
    @Override
    public void recycle() {
        mArray.recycle();
    }
}
