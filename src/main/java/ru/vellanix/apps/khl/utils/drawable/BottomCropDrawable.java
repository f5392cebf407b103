/*
 * Wraps a drawable resource and scales it to cover the whole bounds while keeping its minimum-size
 * aspect ratio. It centres the result horizontally and puts its top edge at y 0, so any overflow
 * is cut off at the bottom or equally at both sides.
 */
package ru.vellanix.apps.khl.utils.drawable;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.core.content.ContextCompat;

final class BottomCropDrawable extends DrawableWrapper {

    BottomCropDrawable(Context context, @DrawableRes int redId) {
        super(ContextCompat.getDrawable(context, redId));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Drawable drawable = getWrappedDrawable();
        int minWidth = drawable.getMinimumWidth();
        int minHeight = drawable.getMinimumHeight();
        int parentWidth = bounds.width();
        int parentHeight = bounds.height();
        // Without usable sizes the drawable fills the whole bounds
        if (parentWidth > 0 && parentHeight > 0 && minWidth > 0 && minHeight > 0) {
            final float wantedAspectRatio = (float) minWidth / (float) minHeight;
            final float parentAspectRatio = (float) parentWidth / (float) parentHeight;
            // Bounds 1000x500 with a square drawable take the first branch: the height becomes
            // 1000 and 500 pixels hang below; bounds 500x1000 take the second: the width becomes
            // 1000.
            if (parentAspectRatio > wantedAspectRatio) {
                parentHeight = (int) ((float) parentWidth / wantedAspectRatio);
            } else {
                parentWidth = (int) ((float) parentHeight * wantedAspectRatio);
            }
        }
        // The offset goes negative when the drawable is wider than the bounds; in the 500-wide
        // case it is -250, trimming 250 pixels from each side.
        int offsetX = (int) ((float) (bounds.width() - parentWidth) * .5f);
        drawable.setBounds(offsetX, 0, parentWidth + offsetX, parentHeight);
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        getWrappedDrawable().getOutline(outline);
    }
}
