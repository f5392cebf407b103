/*
 * Wraps a logo drawable and, on each bounds change, scales it to a fraction of the bounds while
 * keeping its minimum-size aspect ratio. It then caps the result at a maximum width and height and
 * places it inside the bounds by two bias fractions. The setters only store values and do not
 * reposition anything, so a value set after bounds are assigned is not used until the bounds
 * change again.
 */
package ru.vellanix.apps.khl.utils.drawable;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawableWrapper;

import ru.vellanix.apps.khl.utils.compat.Compat;

final class BackgroundLogoDrawable extends DrawableWrapper {

    /**
     * Fraction of the fitting side that the logo takes; it defaults to 0.3.
     */
    private float mSizeRatio;
    private float mVerticalBias;
    private float mHorizontalBias;
    /**
     * Caps in pixels applied after the ratio scaling; each cap recomputes the other side from the
     * aspect ratio so the logo keeps its proportions.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    public BackgroundLogoDrawable(Drawable drawable) {
        super(Compat.mutateSafely(drawable));
        mMaxWidth = Integer.valueOf(1 << 17);
        mMaxHeight = Integer.valueOf(1 << 17);
        mHorizontalBias = .5f;
        mVerticalBias = .5f;
        mSizeRatio = .3f;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Drawable drawable = getWrappedDrawable();
        int minWidth = drawable.getMinimumWidth();
        int minHeight = drawable.getMinimumHeight();
        int parentWidth = bounds.width();
        int parentHeight = bounds.height();
        // Without usable sizes the logo fills the whole bounds
        if (parentWidth > 0 && parentHeight > 0 && minWidth > 0 && minHeight > 0) {

            // Both ratios are width over height, one for the logo and one for the bounds;
            // comparing them picks the side that limits the fit.
            float aspectRatio = (float) minWidth / (float) minHeight;
            float areaRatio = (float) parentWidth / (float) parentHeight;
            // Bounds 1000x400 (2.5) with a 200x100 logo (2.0) take the height branch: 400*0.3
            // gives 120 high and 240 wide; bounds 1000x500 (2.0) take the width branch: 300 wide
            // and 150 high.
            if (areaRatio > aspectRatio) {
                parentHeight = (int) ((float) parentHeight * mSizeRatio);
                parentWidth = (int) ((float) parentHeight * aspectRatio);
            } else {
                parentWidth = (int) ((float) parentWidth * mSizeRatio);
                parentHeight = (int) ((float) parentWidth / aspectRatio);
            }
            // With a cap of 200, a 300x150 result becomes 200 wide and 200/2.0 gives 100 high.
            int maxWidth = this.mMaxWidth;
            if (parentWidth > maxWidth) {
                parentWidth = maxWidth;
                parentHeight = (int) ((float) parentWidth / aspectRatio);
            }
            int maxHeight = this.mMaxHeight;
            if (parentHeight > maxHeight) {
                parentHeight = maxHeight;
                parentWidth = (int) ((float) parentHeight * aspectRatio);
            }
        }
        // Leftover space times a bias gives the offset, so 0 pins to the start edge, 0.5 centres
        // and 1 pins to the far edge; in the 300x150 case inside 1000x500 both biases at 0.5 give
        // offsets 350 and 175. When the sizes are unusable the leftover is zero and the logo fills
        // the bounds.
        int offsetX = bounds.left + (int) ((float) (bounds.width() - parentWidth) * mVerticalBias);
        int offsetY = bounds.top + (int) ((float) (bounds.height() - parentHeight) * mHorizontalBias);
        drawable.setBounds(offsetX, offsetY, parentWidth + offsetX, parentHeight + offsetY);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        // The outline comes from the wrapped logo, which has the bounds set above rather than the
        // full wrapper bounds.
        getWrappedDrawable().getOutline(outline);
    }

    public void setHorizontalBias(float horizontalBias) {
        this.mHorizontalBias = horizontalBias;
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    public void setSizeRatio(float sizeRatio) {
        this.mSizeRatio = sizeRatio;
    }

    public void setVerticalBias(float verticalBias) {
        this.mVerticalBias = verticalBias;
    }
}
