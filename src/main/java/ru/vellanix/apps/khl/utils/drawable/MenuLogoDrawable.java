/*
 * Wraps a drawable and reports a smaller intrinsic size that fits inside a maximum width and
 * height while keeping the source aspect ratio. The size is computed once in the constructor, so
 * changes in the wrapped drawable's own intrinsic size later are not reflected. Only the reported
 * size changes, and drawing follows whatever bounds the layout assigns from it.
 */
package ru.vellanix.apps.khl.utils.drawable;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawableWrapper;

final class MenuLogoDrawable extends DrawableWrapper {

    private final int mIntrinsicWidth;
    private final int mIntrinsicHeight;

    public MenuLogoDrawable(Drawable drawable, int maxWidth, int maxHeight) {
        super(drawable);
        int srcWidth = super.getIntrinsicWidth();
        int srcHeight = super.getIntrinsicHeight();
        // A side of -1 has no intrinsic size, so it takes the maximum; when both sides are -1 the
        // result is exactly maxWidth by maxHeight.
        int dstWidth = srcWidth == -1 || srcWidth > maxWidth ? maxWidth : srcWidth;
        int dstHeight = srcHeight == -1 || srcHeight > maxHeight ? maxHeight : srcHeight;
        if (srcWidth > -1 && srcHeight > -1) {
            float aspectRatio = 1.0f * srcWidth / srcHeight;
            float areaRatio = 1.0f * dstWidth / dstHeight;
            // A 400x200 source with 300x300 limits starts at 300x200; the aspect 2.0 is not below
            // 1.5, so the height becomes 300/2.0 = 150, giving 300x150.
            if (areaRatio > aspectRatio) {
                dstWidth = (int) (aspectRatio * dstHeight);
            } else {
                dstHeight = (int) (dstWidth / aspectRatio);
            }
        }
        mIntrinsicWidth = dstWidth;
        mIntrinsicHeight = dstHeight;
    }


    @Override
    public void getOutline(@NonNull Outline outline) {
        getWrappedDrawable().getOutline(outline);
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }
}
