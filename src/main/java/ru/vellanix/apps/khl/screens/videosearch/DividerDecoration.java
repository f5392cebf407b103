/*
 * Draws a divider drawable between adjacent RecyclerView rows, centred on each row's bottom edge
 * and inset by the row's horizontal padding plus optional margins.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Its bounds are reset before every draw, so one instance serves all rows.
     */
    private final Drawable mDividerDrawable;
    private final int mLeftMargin;
    private final int mRightMargin;
    private final int mDrawableHeight;
    private final int mHalfDrawableHeight;

    public DividerDecoration(Drawable dividerDrawable, int leftMargin, int rightMargin) {
        mDividerDrawable = dividerDrawable;
        // Read once here, so a drawable whose intrinsic height later changes keeps the old
        // spacing; a drawable without an intrinsic height reports -1.
        mDrawableHeight = dividerDrawable.getIntrinsicHeight();
        // Integer division: a height of 3 gives 1, so the divider spans from one pixel above the
        // row's bottom to two pixels below it.
        mHalfDrawableHeight = mDrawableHeight / 2;
        mLeftMargin = leftMargin;
        mRightMargin = rightMargin;
    }

    public DividerDecoration(Drawable dividerDrawable) {
        this(dividerDrawable, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // One fewer than the laid-out children, so no divider is drawn under the last visible row.
        final int dividersCount = manager.getChildCount() - 1;
        for (int i = 0; i < dividersCount; i++) {
            final View child = manager.getChildAt(i);
            // Translations are added so the divider moves with a row during item animations
            // instead of staying at its layout position.
            final int translationX = (int) child.getTranslationX();
            final int translationY = (int) child.getTranslationY();
            final int left = child.getLeft() + translationX + child.getPaddingLeft() + mLeftMargin;
            final int right = child.getRight() + translationX - child.getPaddingRight() - mRightMargin;
            final int top = child.getBottom() + translationY - mHalfDrawableHeight;
            final int bottom = top + mDrawableHeight;
            mDividerDrawable.setBounds(left, top, right, bottom);
            mDividerDrawable.draw(c);
        }
    }
}
