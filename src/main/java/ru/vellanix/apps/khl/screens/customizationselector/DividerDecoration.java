/*
 * Adds horizontal and vertical margins around every list row and draws a dotted divider under each
 * visible row except the adapter's last one. Each divider is as wide as its row and sits in the
 * gap made by the row margins.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.resource.AttrHelper;
import recyclerview.SpacingItemDecoration;

final class DividerDecoration extends SpacingItemDecoration {

    private final Drawable mDivider;
    private final int mDividerHeight;
    private final int mVerticalSpacing;

    public DividerDecoration(@NonNull Context context) {
        Resources resources = context.getResources();
        int horizontalSpacing = (int) resources.getDimension(R.dimen.filters_horizontal_margin);
        mVerticalSpacing = (int) resources.getDimension(R.dimen.filters_item_vertical_margin);
        // The same vertical margin goes above and below each row. The divider's top is placed
        // mVerticalSpacing below the row, so it falls in the gap formed by two margins between
        // adjacent rows.
        setOffsets(horizontalSpacing, mVerticalSpacing, horizontalSpacing, mVerticalSpacing);

        mDivider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int childCount = parent.getChildCount();
        final int adapterItemCount = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            // Don't draw a divider for the last item
            if (adapterPosition != adapterItemCount - 1) {
                int dividerWidth = child.getWidth();
                // NOTE: child.getLeft() ignores translations
                int left = (int) child.getX();
                // Adding translationY keeps the divider with its row while the row animates. For
                // example, bottom 200, translation 10 and spacing 8 put the divider's top at 218.
                int canvasTop = child.getBottom() + (int) child.getTranslationY() + mVerticalSpacing;

                mDivider.setBounds(0, 0, dividerWidth, mDividerHeight);

                // Saving and restoring the canvas stops this row's translation from shifting the
                // next row's divider.
                c.save();
                c.translate(left, canvasTop);
                // mDivider has a 0 based bounds, we need to translate it back to its place
                // with the canvas.
                mDivider.draw(c);
                c.restore();
            }
        }
    }
}
