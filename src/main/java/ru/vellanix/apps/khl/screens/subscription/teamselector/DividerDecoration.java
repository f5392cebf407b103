/*
 * Item decoration for the team selector list. It pads every item with horizontal and vertical
 * margins taken from dimension resources. It also draws a divider drawable, resolved from a theme
 * attribute, below every item except the last one in the adapter.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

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

    public DividerDecoration(Context context) {
        Resources res = context.getResources();
        int horizontalSpacing = (int)res.getDimension(R.dimen.filters_horizontal_margin);
        mVerticalSpacing = (int)res.getDimension(R.dimen.filters_item_vertical_margin);
        // The same spacing is applied to both sides of each axis: horizontal left and right,
        // vertical top and bottom.
        setOffsets(horizontalSpacing, mVerticalSpacing, horizontalSpacing, mVerticalSpacing);
        mDivider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        // The drawable must resolve to non-null, since its intrinsic height is read here without a
        // check.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only currently attached children are visited, so dividers are drawn for visible rows
        // only.
        int childCount = parent.getChildCount();
        int stateItemsCount = state.getItemCount();

        // Рисуем разделитель под всеми элементами кроме самого последнего.
        for (int  i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            // The check uses the adapter's total item count, not the child count, so only the last
            // item of the whole list skips its divider.
            if (adapterPosition != stateItemsCount - 1) {
                int dividerWidth = child.getWidth();
                int dividerLeft = (int)child.getX();
                // The top edge follows the child's bottom, plus its translation so the divider
                // moves with animating rows, plus the bottom spacing. For example, bottom 200,
                // translation 0 and spacing 8 give a top of 208.
                int top = child.getBottom() + (int) child.getTranslationY() + mVerticalSpacing;
                // Bounds start at the origin and the canvas is translated instead; restore undoes
                // the translation before the next child.
                mDivider.setBounds(0, 0, dividerWidth, mDividerHeight);
                c.save();
                c.translate(dividerLeft, top);
                mDivider.draw(c);
                c.restore();
            }
        }
    }
}
