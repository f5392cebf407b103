/*
 * Adds spacing around each list item through the inherited offsets and draws a themed dot divider
 * under each visible child. The margins come from dimension resources and the drawable from the
 * dotDivider theme attribute.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import recyclerview.SpacingItemDecoration;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

final class DotDividerItemDecoration extends SpacingItemDecoration {

    private final Drawable divider;
    private final int dividerHeight;
    private final int verticalMargin;

    public DotDividerItemDecoration(Context context) {
        Resources resources = context.getResources();
        int horizontalMargin = (int) resources.getDimension(R.dimen.filters_horizontal_margin);
        this.verticalMargin = (int) resources.getDimension(R.dimen.filters_item_vertical_margin);
        // Uses the same horizontal margin on both sides and the same vertical margin above and
        // below.
        setOffsets(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        this.divider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        // This intrinsic height is used for every divider drawn.
        this.dividerHeight = divider.getIntrinsicHeight();
    }


    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childrenCount = parent.getChildCount();
        int itemsCount = state.getItemCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != itemsCount) {
                int width = child.getWidth();
                int x = (int) child.getX();
                // The divider sits one vertical margin below the child's bottom, in the spacing
                // between rows. It follows the child's translation while the child animates.
                int y = child.getBottom() + (int) child.getTranslationY() + verticalMargin;
                // The bounds start at 0,0, and translate moves the canvas to the child's position.
                // save and restore undo that translation before the next child.
                divider.setBounds(0, 0, width, dividerHeight);
                canvas.save();
                canvas.translate(x, y);
                divider.draw(canvas);
                canvas.restore();
            }
        }
    }
}
