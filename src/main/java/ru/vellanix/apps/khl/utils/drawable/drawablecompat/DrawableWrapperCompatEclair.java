/*
 * Runs the base unwrap and, only when it yields null, checks again for an appcompat
 * DrawableWrapper and takes its wrapped drawable; otherwise the null result stands.
 */
package ru.vellanix.apps.khl.utils.drawable.drawablecompat;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

class DrawableWrapperCompatEclair extends DrawableWrapperCompatBase {

    @Override
    Drawable unwrap(Drawable drawable) {
        Drawable result = super.unwrap(drawable);

        if (result == null) {
            if (drawable instanceof DrawableWrapper) {
                result = ((DrawableWrapper) drawable).getWrappedDrawable();
            }
        }

        return result;
    }
}
