/*
 * Draws one divider between consecutive laid-out children, centred on each child's bottom edge.
 * The divider follows view translation, so it moves with animated items. The drawable's intrinsic
 * height and the optional left and right insets are fixed at construction.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDividerDrawable;
    private final int mLeftMargin;
    private final int mRightMargin;
    private final int mDrawableHeight;
    private final int mHalfDrawableHeight;

    public HorizontalDividerDecoration(@NonNull Drawable dividerDrawable, int leftMargin, int rightMargin) {
        mDividerDrawable = dividerDrawable;
        mDrawableHeight = dividerDrawable.getIntrinsicHeight();
        // Integer half; e.g. a height of 3 gives 1, so the line spans from bottom - 1 to bottom +
        // 2.
        mHalfDrawableHeight = mDrawableHeight / 2;
        mLeftMargin = leftMargin;
        mRightMargin = rightMargin;
    }

    public HorizontalDividerDecoration(@NonNull Drawable dividerDrawable) {
        this(dividerDrawable, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int childCount = layoutManager.getChildCount();
        final int lastChildPosition = childCount - 1;
        // Stops before the last child, so no divider is drawn below the final laid-out view; with
        // 0 or 1 children nothing is drawn.
        for (int i = 0; i < lastChildPosition; i++) {
            View child = layoutManager.getChildAt(i);
            final int translationX = (int) child.getTranslationX();
            final int translationY = (int) child.getTranslationY();

            // The horizontal extent is the child's width, trimmed on each side by the child's
            // padding plus the extra margin.
            int left = child.getLeft() + translationX + child.getPaddingLeft() + mLeftMargin;
            int right = child.getRight() + translationX - child.getPaddingRight() - mRightMargin;
            int top = child.getBottom() + translationY - mHalfDrawableHeight;
            int bottom = top + mDrawableHeight;

            mDividerDrawable.setBounds(left, top, right, bottom);
            mDividerDrawable.draw(c);
        }
    }
}
