/*
 * Returns the drawable inside an appcompat DrawableWrapper, or null for any other drawable,
 * including null input.
 */
package ru.vellanix.apps.khl.utils.drawable.drawablecompat;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

class DrawableWrapperCompatBase {

    DrawableWrapperCompatBase() {
    }

    Drawable unwrap(Drawable drawable) {
        return drawable instanceof DrawableWrapper ? ((DrawableWrapper) drawable).getWrappedDrawable() : null;
    }
}
