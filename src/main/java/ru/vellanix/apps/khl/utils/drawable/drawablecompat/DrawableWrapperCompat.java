package ru.vellanix.apps.khl.utils.drawable.drawablecompat;

import android.graphics.drawable.Drawable;

/**
 * Helper for accessing the drawable wrapped by an appcompat or platform DrawableWrapper
 */
public final class DrawableWrapperCompat {

    /**
     * Always the most derived helper, so each unwrap call tries the appcompat wrapper first and
     * then the platform wrapper.
     */
    private static final DrawableWrapperCompatBase IMPL = new DrawableWrapperCompatMarshmallow();

    /**
     * Unwraps drawable if it is an appcompat or platform DrawableWrapper, otherwise returns null
     */
    public static Drawable unwrap(Drawable drawable) {
        // Returns only one level of wrapping; a nested wrapper comes back as the inner wrapper,
        // not the innermost drawable.
        return IMPL.unwrap(drawable);
    }
}
