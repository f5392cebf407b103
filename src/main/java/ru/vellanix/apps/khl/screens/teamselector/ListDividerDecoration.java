/*
 * Spaces a single-column team list and draws the divider drawable between consecutive team rows.
 * Offsets match the grid variant: side and top margins on every item, and a bottom margin only on
 * teams. onDrawOver compares each visible child only with the next adapter position. The drawable
 * and margins are resolved once in the constructor.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.resource.AttrHelper;

import ru.mirerix.khl.R;

final class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int TEAM_VIEW_TYPE = ItemType.TEAM.getViewType();

    private final Drawable divider;
    private final int dividerHalfHeight;
    private final int horizontalMargin;
    private final int verticalMargin;

    /**
     * Places the divider below topPosition by the vertical margin plus half the divider height;
     * for example, a bottom of 120, a margin of 6 and a half height of 1 give 127. Save and
     * restore undo the translate.
     */
    private void drawDivider(final Canvas canvas, final int left, final int topPosition, final int width) {
        final Drawable divider = this.divider;
        final int top = topPosition + this.dividerHalfHeight + this.verticalMargin;
        canvas.save();
        canvas.translate(left, top);
        // Bounds start at the origin because the canvas is already translated to the row's left
        // edge and the divider's top.
        divider.setBounds(0, 0, width, divider.getIntrinsicHeight());
        divider.draw(canvas);
        canvas.restore();
    }

    ListDividerDecoration(@NonNull final Context context) {
        final Resources resources = context.getResources();
        this.divider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        // Half the intrinsic height, never less than 1, so an intrinsic height of 0 or 1 still
        // gives 1.
        this.dividerHalfHeight = Math.max(this.divider.getIntrinsicHeight() / 2, 1);
        this.verticalMargin = (int) resources.getDimension(R.dimen.filters_item_vertical_margin);
        this.horizontalMargin = (int) resources.getDimension(R.dimen.filters_horizontal_margin);
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                               @NonNull final View view,
                               @NonNull final RecyclerView parent,
                               @NonNull final RecyclerView.State state) {
        final int bottom;
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // нижний отступ только у команд
        if (viewHolder.getItemViewType() == TEAM_VIEW_TYPE) {
            bottom = this.verticalMargin;
        } else {
            bottom = 0;
        }
        // Headers and placeholders get the side and top margins but no bottom margin.
        outRect.set(this.horizontalMargin, this.verticalMargin, this.horizontalMargin, bottom);
    }

    @Override
    public void onDrawOver(@NonNull final Canvas canvas,
                           @NonNull final RecyclerView parent,
                           @NonNull final RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        final int itemCount = adapter.getItemCount();
        // Holds the last index, so every position below it has a next item: with 5 items, only
        // positions 0 to 3 are checked.
        final int lastIndexMinusOne = itemCount - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Children with no known adapter position are skipped.
            final int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < lastIndexMinusOne) {
                final int viewType;
                viewType = adapter.getItemViewType(position);
                final int nextViewType = adapter.getItemViewType(position + 1);
                // The divider goes under a team only when the next item is also a team, so the
                // last team of a division and the last team overall get none.
                if (viewType == TEAM_VIEW_TYPE && nextViewType == viewType) {
                    // Adding the translation keeps the divider attached to a row while it
                    // animates.
                    drawDivider(canvas, child.getLeft(), child.getBottom() + (int) child.getTranslationY(), child.getWidth());
                }
            }
        }
    }
}
