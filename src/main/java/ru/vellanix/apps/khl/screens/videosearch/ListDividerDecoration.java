/*
 * Draws a drawable divider under every visible list child except the last, centred on the child's
 * bottom edge and following its translation. The height comes from the drawable's intrinsic
 * height, and left and right edges are pulled in by the child's padding plus optional insets.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class ListDividerDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable divider;
    private final int dividerHeight;
    private final int dividerOffset;
    private final int insetLeft;
    private final int insetRight;

    public ListDividerDecoration(@NonNull final Drawable divider) {
        this(divider, 0, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public ListDividerDecoration(@NonNull final Drawable divider, final int insetLeft, final int insetRight) {
        this.divider = divider;
        this.dividerHeight = divider.getIntrinsicHeight();
        this.dividerOffset = dividerHeight / 2;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
    }

    @Override
    public void onDraw(@NonNull final Canvas canvas, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Subtracting one skips the last visible child, so no divider is drawn below it; with zero
        // or one child the loop does not run.
        final int childrenCount = layoutManager.getChildCount() - 1; // wo last
        for (int i = 0; i < childrenCount; i++) {
            final View child = layoutManager.getChildAt(i);
            final int translateX = (int)child.getTranslationX();
            final int translateY = (int)child.getTranslationY();
            final int left = child.getLeft() + translateX + child.getPaddingLeft() + insetLeft;
            final int right = child.getRight() + translateX - child.getPaddingRight() - insetRight;
            // Half the height sits above the bottom edge: with height 3 the offset is 1, so a
            // child bottom of 100 gives top 99 and bottom 102.
            final int top = child.getBottom() + translateY - dividerOffset;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
