package ru.vellanix.apps.khl.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.drawable.DrawableWrapper;

/**
 * A drawable that scales itself to fill the view's bounds. The image is aligned to the top of
 * the view and horizontally centered, so any excess is cropped at the bottom.
 *
 * The RestrictedApi lint check is suppressed because DrawableWrapper is a restricted support API.
 */
@SuppressLint("RestrictedApi")
final class BottomCropDrawable extends DrawableWrapper {

    BottomCropDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        super(ContextCompat.getDrawable(context, drawableId));
    }

    /**
     * Sizes the wrapped drawable to cover the bounds while keeping its aspect ratio. Whatever is
     * left over on the right and left is split evenly, and the bottom overflow is cropped.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        final Drawable d = getWrappedDrawable();

        final int srcWidth = d.getMinimumWidth();
        final int srcHeight = d.getMinimumHeight();

        final int dstWidth = bounds.width();
        final int dstHeight = bounds.height();

        int scaledWidth = dstWidth;
        int scaledHeight = dstHeight;

        // If the drawable has no intrinsic size or the bounds are empty, it simply stretches to
        // the bounds, which also avoids dividing by zero.
        if (dstWidth > 0 && dstHeight > 0 && srcWidth > 0 && srcHeight > 0) {
            final float dstRatio = (float) dstWidth / (float) dstHeight;
            final float srcRatio = (float) srcWidth / (float) srcHeight;
            // Example: for 1080x1920 bounds and a 1000x1000 image, dstRatio is 0.5625 and srcRatio
            // is 1, so scaledWidth = 1920 and offsetX = -420.
            if (dstRatio > srcRatio) {
                // scale to fill the width of the view
                scaledHeight = (int) (dstWidth / srcRatio);
            } else {
                // scale to fill the height of the view
                scaledWidth = (int) (dstHeight * srcRatio);
            }
        }

        // A negative offset centres the wider image horizontally, with equal parts cut off on each
        // side.
        final int offsetX = (int) ((dstWidth - scaledWidth) * 0.5f);

        // The top is always pinned at 0, so any extra height hangs below the bounds.
        d.setBounds(offsetX, 0, offsetX + scaledWidth, scaledHeight);
    }

}
