/*
 * Draws a single drawable that is stretched along one axis and centered across the other.
 * HORIZONTAL fills the content width at the image's intrinsic height, centered vertically.
 * VERTICAL fills the content height at the intrinsic width, centered horizontally. Measuring asks
 * for padding plus the intrinsic size. onSizeChanged sets the drawable's bounds from the view
 * size, and updateOffsets computes the canvas translation that onDraw applies. setImageDrawable
 * caches the intrinsic sizes and their halves, copies the view alpha into the drawable, and reruns
 * the sizing at once. Padding changes refresh only the offsets.
 */
package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import ru.vellanix.apps.khl.R;

import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class TileView extends View {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * The canvas translation used in onDraw. Only updateOffsets sets it.
     */
    private int offsetX, offsetY;
    /**
     * Halves of the intrinsic size, used to center the image across its fixed axis. They use
     * integer division, so an odd 31 gives 15.
     */
    private int halfImageWidth, halfImageHeight;
    private int imageWidth, imageHeight;
    private Drawable image;
    private Orientation orientation = Orientation.HORIZONTAL;

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no default style given, both defaults are 0.
        readStyledAttributes(context, attrs, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) return;
        canvas.save();
        canvas.translate(offsetX, offsetY);
        image.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Minimum size wins over content size. For example, padding of 8 + 8 around a 40 px image
        // gives 56. resolveSizeAndState then fits that into the parent's spec.
        int width = Math.max(getMinimumWidth(), getPaddingLeft() + getPaddingRight() + imageWidth);
        int height = Math.max(getMinimumHeight(), getPaddingTop() + getPaddingBottom() + imageHeight);
        setMeasuredDimension(
                resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width, height;
        if (orientation == Orientation.HORIZONTAL) {
            // Horizontal mode takes the content width between the start and end padding, so the
            // image spans it.
            width = w - ViewCompat.getPaddingStart(this) - ViewCompat.getPaddingEnd(this);
            height = imageHeight;
        } else if (orientation == Orientation.VERTICAL) {
            width = imageWidth;
            height = h - getPaddingTop() - getPaddingBottom();
        } else {
            // Reached only when orientation is null, since the enum has just two values.
            throw new AssertionFailure();
        }

        // With no image set there is nothing to size.
        if (image != null) image.setBounds(
                0,
                0,
                width,
                height
        );
        updateOffsets();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // The view alpha in 0..1 is scaled to the drawable's 0..255 range and truncated, so 0.5
        // becomes 127.
        if (image != null) image.setAlpha((int) (getAlpha() * 255));
    }

    public void setImageDrawable(Drawable drawable) {
        image = drawable;
        // The drawable must be non-null, because its intrinsic size is read right away.
        imageHeight = drawable.getIntrinsicHeight();
        halfImageHeight = imageHeight / 2;
        imageWidth = image.getIntrinsicWidth();
        halfImageWidth = imageWidth / 2;
        setAlpha(getAlpha()); // applies the view alpha to the new drawable
        // Sizes and places the new drawable now, as a layout that keeps the view's size calls no
        // onSizeChanged.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        // The measured size depends on the new intrinsic size, so a new measure pass is needed.
        requestLayout();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The offsets include the padding, so they are recomputed. The bounds are set only in
        // onSizeChanged.
        updateOffsets();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateOffsets();
    }

    public void setStyle(Orientation orientation) {
        this.orientation = orientation;
        // The bounds and offsets follow the new orientation at the next onSizeChanged.
        requestLayout();
    }

    private void updateOffsets() {
        int localOffsetX, localOffsetY;
        if (orientation == Orientation.HORIZONTAL) {
            localOffsetX = ViewCompat.getPaddingStart(this);
            // Centers the image in the vertical content area. For example, a height of 100, top
            // padding 10, bottom padding 20 and an image height of 30 give 40 + 5 - 15 = 30, so
            // the image fills 30..60 inside the content area 10..80.
            localOffsetY = (getHeight() - getPaddingBottom()) / 2 + getPaddingTop() / 2 - halfImageHeight;
        } else {
            // Same centering on the horizontal axis, using the start and end padding.
            localOffsetX = (getWidth() - ViewCompat.getPaddingEnd(this)) / 2 + ViewCompat.getPaddingStart(this) / 2 - halfImageWidth;
            localOffsetY = getPaddingTop();
        }
        offsetX = localOffsetX;
        offsetY = localOffsetY;
    }

    private void readStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TileView, defStyleAttr, defStyleRes);
            Drawable imageDrawable = typedArray.getDrawable(0);
            int orientation = typedArray.getInt(1, -1);
            // The value 1 selects VERTICAL. Any other value, including the absent default -1,
            // gives HORIZONTAL. It is set before the image so that the first sizing uses it.
            this.orientation = (orientation == 1) ? Orientation.VERTICAL : Orientation.HORIZONTAL;
            if (imageDrawable != null) setImageDrawable(imageDrawable);
            typedArray.recycle();
        }
    }
}
