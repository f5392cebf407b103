/*
 * Wraps a resource drawable and scales it to cover the bounds it is given while keeping its aspect
 * ratio. It centres the result horizontally and anchors it at the top, so any overflow is on the
 * left and right sides or below the bounds.
 */
package app.background;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.core.content.ContextCompat;

final class CenteredDrawable extends DrawableWrapper {

    CenteredDrawable(Context context, int resourceId) {
        super(ContextCompat.getDrawable(context, resourceId));
    }

    @Override
    public void getOutline(Outline outline) {
        // Forwards to the wrapped drawable so that outline-based shadows and clipping follow the
        // wrapped image.
        getWrappedDrawable().getOutline(outline);
    }

    // Scales the drawable to cover the bounds and centers it horizontally.
    @Override
    protected void onBoundsChange(Rect bounds) {
        // Example: bounds of 1080x1920 and a source of 1000x1000 (aspect 1). The bounds ratio is
        // 0.5625, which is not greater than 1, so the image becomes 1920x1920. The offset is (1080
        // - 1920) * 0.5 = -420, giving bounds of (-420, 0, 1500, 1920).
        final Drawable drawable = getWrappedDrawable();
        final int srcWidth = drawable.getMinimumWidth();
        final int srcHeight = drawable.getMinimumHeight();

        final int dstWidth;
        final int dstHeight;
        final int boundsWidth = bounds.width();
        final int boundsHeight = bounds.height();
        // If either size is zero or unknown, no ratio can be computed, so the drawable is simply
        // stretched to the bounds.
        if (boundsWidth > 0 && boundsHeight > 0 && srcWidth > 0 && srcHeight > 0) {
            final float srcAspectRatio = (float) srcWidth / (float) srcHeight;
            if (((float) boundsWidth / (float) boundsHeight) > srcAspectRatio) {
                dstWidth = boundsWidth;
                dstHeight = (int) (boundsWidth / srcAspectRatio);
            } else {
                dstWidth = (int) (boundsHeight * srcAspectRatio);
                dstHeight = boundsHeight;
            }
        } else {
            dstWidth = boundsWidth;
            dstHeight = boundsHeight;
        }
        final int horizontalOffset = (int) ((boundsWidth - dstWidth) * 0.5f);
        // Offsets are measured from 0 rather than from bounds.left or bounds.top, so only the size
        // of the bounds affects the placement.
        drawable.setBounds(horizontalOffset, 0, horizontalOffset + dstWidth, dstHeight);
    }
}
