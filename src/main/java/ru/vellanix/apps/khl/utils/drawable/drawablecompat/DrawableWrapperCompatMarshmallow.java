/*
 * Extends the chain with the platform DrawableWrapper: when the appcompat lookups yield null, a
 * platform wrapper's inner drawable from getDrawable() is returned, otherwise null.
 */
package ru.vellanix.apps.khl.utils.drawable.drawablecompat;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

class DrawableWrapperCompatMarshmallow extends DrawableWrapperCompatEclair {

    @Override
    Drawable unwrap(Drawable drawable) {
        Drawable result = super.unwrap(drawable);

        if (result == null) {
            if (drawable instanceof DrawableWrapper) {
                result = ((DrawableWrapper) drawable).getDrawable();
            }
        }

        return result;
    }
}
