/*
 * Creates AppCompatTypedArray instances; the shorter overloads fill a null AttributeSet and zero
 * default style attribute or resource, and every overload ends in the Marshmallow-backed
 * implementation.
 */
package ru.vellanix.apps.khl.utils.resource;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.StyleRes;

public final class TypedArrayCompat {

    private TypedArrayCompat() {
        throw new RuntimeException();
    }

    public static AppCompatTypedArray obtainStyledAttributes(Context context, int[] attrs) {
        return obtainStyledAttributes(context, null, attrs, 0, 0);
    }

    public static AppCompatTypedArray obtainStyledAttributes(Context context, @StyleRes int defStyleRes, int[] attrs) {
        return obtainStyledAttributes(context, null, attrs, 0, defStyleRes);
    }
    
    public static AppCompatTypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] attr) {
        return obtainStyledAttributes(context, attrs, attr, 0, 0);
    }

    /**
     * Returns an array holding a live TypedArray, so callers should recycle it when done; a zero
     * defStyleAttr or defStyleRes applies no default style.
     */
    public static AppCompatTypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] attr, @AttrRes int defStyleAttr,
                                           @StyleRes int defStyleRes) {
        return new AppCompatTypedArrayMarshmallow(context, attrs, attr, defStyleAttr, defStyleRes);
    }
}
