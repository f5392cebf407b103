/*
 * Wraps a logo drawable and places it inside whatever bounds it gets. It sizes the logo as a
 * fraction of the bounds, clamps it to a maximum width and height, and aligns it by fractional
 * offsets. The setters only store values. They take effect on the next bounds change, so they must
 * be called before the drawable is given bounds, as composeBackground does.
 */
package app.background;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.core.graphics.drawable.DrawableCompat;

final class ScaledLogoDrawable extends DrawableWrapper {

    private int maxHeight = 131072;
    private int maxWidth = 131072;
    private float widthFraction = 0.3f;
    /**
     * 0.5 on both axes centres the logo; 0 would pin it to the left or top edge and 1 to the right
     * or bottom.
     */
    private float horizontalAlign = 0.5f;
    private float verticalAlign = 0.5f;

    public ScaledLogoDrawable(Drawable drawable) {
        // Any compat wrapper is removed first, so sizing and outline calls reach the underlying
        // drawable.
        super(DrawableCompat.unwrap(drawable));
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setWidthFraction(float widthFraction) {
        this.widthFraction = widthFraction;
    }

    @Override
    public void getOutline(Outline outline) {
        getWrappedDrawable().getOutline(outline);
    }

    // Fits the logo into a fraction of the bounds, clamped to the maximum size and aligned inside the bounds.
    @Override
    protected void onBoundsChange(Rect bounds) {
        final Drawable drawable = getWrappedDrawable();
        final int srcWidth = drawable.getMinimumWidth();
        final int srcHeight = drawable.getMinimumHeight();
        final int boundsWidth = bounds.width();
        final int boundsHeight = bounds.height();

        int dstWidth;
        int dstHeight;
        if (boundsWidth > 0 && boundsHeight > 0 && srcWidth > 0 && srcHeight > 0) {
            final float srcAspectRatio = (float) srcWidth / (float) srcHeight;
            // When the bounds are relatively wider than the source, the fraction applies to the
            // height; otherwise it applies to the width. Example: bounds of 1000x2000, a 200x100
            // source and a fraction of 0.65 give 650x325.
            if (((float) boundsWidth / (float) boundsHeight) > srcAspectRatio) {
                dstHeight = (int) (boundsHeight * widthFraction);
                dstWidth = (int) (dstHeight * srcAspectRatio);
            } else {
                dstWidth = (int) (boundsWidth * widthFraction);
                dstHeight = (int) (dstWidth / srcAspectRatio);
            }
            // The width cap is checked before the height cap, and each keeps the aspect ratio.
            // Example: 650x325 with a width cap of 400 becomes 400x200, and centring gives offsets
            // of 300 and 900.
            if (dstWidth > maxWidth) {
                dstHeight = (int) (maxWidth / srcAspectRatio);
                dstWidth = maxWidth;
            }
            if (dstHeight > maxHeight) {
                dstWidth = (int) (maxHeight * srcAspectRatio);
                dstHeight = maxHeight;
            }
        } else {
            dstWidth = boundsWidth;
            dstHeight = boundsHeight;
        }
        final int horizontalOffset = (int) ((boundsWidth - dstWidth) * horizontalAlign);
        final int verticalOffset = (int) ((boundsHeight - dstHeight) * verticalAlign);
        final int left = bounds.left + horizontalOffset;
        final int top = bounds.top + verticalOffset;
        drawable.setBounds(left, top, left + dstWidth, top + dstHeight);
    }

    @Override
    public void setAlpha(int value) {
        super.setAlpha(value);
    }
}
