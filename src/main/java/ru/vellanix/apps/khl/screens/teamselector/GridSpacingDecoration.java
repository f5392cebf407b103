/*
 * Spaces the team grid and draws a divider between its rows. In this grid the builder lays teams
 * out in pairs, with placeholders filling gaps. getItemOffsets gives every cell side and top
 * margins, and gives only team cells a bottom margin. onDrawOver draws the divider under a team
 * cell when the next two positions are also teams or placeholders, that is, when another row
 * follows in the same block. The drawable and margins are resolved once in the constructor and
 * shared by both passes.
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

final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * View types are cached as ints, which are the enum ordinals the adapter reports, so the draw
     * loop compares plain numbers.
     */
    private static final int TEAM_VIEW_TYPE = ItemType.TEAM.getViewType();
    private static final int PLACEHOLDER_VIEW_TYPE = ItemType.PLACEHOLDER.getViewType();

    private final Drawable divider;
    private final int dividerHalfHeight;
    private final int horizontalMargin;
    private final int verticalMargin;

    /**
     * Places the divider below topPosition by the vertical margin plus half the divider height.
     * For example, a bottom of 200, a margin of 8 and a half height of 1 give a top of 209. Save
     * and restore keep the translate from affecting later drawing.
     */
    private void drawDivider(final Canvas canvas, final int left, final int topPosition, final int width) {
        final Drawable divider = this.divider;
        final int top = topPosition + this.dividerHalfHeight + this.verticalMargin;
        canvas.save();
        canvas.translate(left, top);
        // Bounds start at the origin because the canvas is already translated to the cell's left
        // edge and the divider's top.
        divider.setBounds(0, 0, width, divider.getIntrinsicHeight());
        divider.draw(canvas);
        canvas.restore();
    }

    GridSpacingDecoration(@NonNull final Context context) {
        final Resources resources = context.getResources();
        this.divider = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        // Half the intrinsic height, floored at 1: a height of 3 gives 1, and a height of 0 still
        // gives 1.
        this.dividerHalfHeight = Math.max(this.divider.getIntrinsicHeight() / 2, 1);
        // The int casts truncate the dimensions to whole pixels.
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
        // The top margin applies to every item, including headers and placeholders, while the
        // bottom stays zero for anything that is not a team.
        outRect.set(this.horizontalMargin, this.verticalMargin, this.horizontalMargin, bottom);
    }

    @Override
    public void onDrawOver(@NonNull final Canvas canvas,
                           @NonNull final RecyclerView parent,
                           @NonNull final RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        final int itemCount = adapter.getItemCount();
        // Positions at itemCount - 2 and beyond are skipped so that position + 2 is always a valid
        // index. With 10 items, only positions 0 through 7 are checked.
        final int lastIndexMinusOne = itemCount - 2;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Children with no known adapter position, such as ones being removed, get no divider.
            final int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < lastIndexMinusOne) {
                final int viewType = adapter.getItemViewType(position);
                final int nextViewType = adapter.getItemViewType(position + 1);
                final int nextNextViewType = adapter.getItemViewType(position + 2);
                if (viewType == TEAM_VIEW_TYPE) {
                    // Two grid cells following this one mean a further row exists below it. For
                    // example, team, team, team draws a divider, but team, placeholder, division
                    // header does not, so the last row before a header gets none.
                    if ((nextViewType == TEAM_VIEW_TYPE || nextViewType == PLACEHOLDER_VIEW_TYPE) &&
                        (nextNextViewType == TEAM_VIEW_TYPE || nextNextViewType == PLACEHOLDER_VIEW_TYPE)) {
                        // Adding the translation makes the divider follow a cell while item
                        // animations move it.
                        drawDivider(canvas, child.getLeft(), child.getBottom() + (int) child.getTranslationY(), child.getWidth());
                    }
                }
            }
        }
    }
}
