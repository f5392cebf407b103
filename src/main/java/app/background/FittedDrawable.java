/*
 * Wraps a drawable and reports a smaller intrinsic size that fits within a maximum width and
 * height. Drawing itself is left to the wrapped drawable.
 */
package app.background;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

// Limits the intrinsic size to the given maximum while keeping the aspect ratio.
final class FittedDrawable extends DrawableWrapper {

    private final int width;
    private final int height;

    public FittedDrawable(Drawable drawable, int maxWidth, int maxHeight) {
        super(drawable);
        // An intrinsic size of -1 means the drawable has no natural size, so the maximum is used
        // for that axis.
        int width = super.getIntrinsicWidth();
        if (width == -1 || width > maxWidth) {
            width = maxWidth;
        }
        int height = super.getIntrinsicHeight();
        if (height == -1 || height > maxHeight) {
            height = maxHeight;
        }
        // The ratio is only applied when both intrinsic sizes are known; otherwise each axis is
        // clamped on its own.
        if (super.getIntrinsicWidth() > -1 && super.getIntrinsicHeight() > -1) {
            final float ratio = super.getIntrinsicWidth() * 1f / super.getIntrinsicHeight() * 1f;

            // Example: intrinsic 400x200 with a maximum of 100x100 gives 100x100 after clamping.
            // The ratio is 2, and 1 is not greater than 2, so height becomes 100 / 2 = 50, and the
            // result is 100x50.
            if (1f * width / (1f * height) > ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void getOutline(Outline outline) {
        getWrappedDrawable().getOutline(outline);
    }
}
