/*
 * Uses the same spacing and divider scheme as the narrow decoration, but for the wide list, where
 * ListItemFactory puts teams two to a row and fills empty cells with placeholders. A divider is
 * drawn under a team item only when the next two items are both teams or placeholders. So the last
 * row of a block, followed by a header or by the end of the list, gets none.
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

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.resource.AttrHelper;

final class ItemDecorationWide extends RecyclerView.ItemDecoration {

    private static final int TEAM_ITEM_TYPE = ItemType.TEAM.toInt();
    private static final int PLACEHOLDER_ITEM_TYPE = ItemType.PLACEHOLDER.toInt();

    private final int mHalfHeight;
    private final int mVerticalMargin;
    private final int mHorizontalMargin;
    private final Drawable mDividerDrawable;

    ItemDecorationWide(@NonNull Context context) {
        Resources resources = context.getResources();
        mDividerDrawable = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        mHalfHeight = Math.max(mDividerDrawable.getIntrinsicHeight() / 2, 1);
        mVerticalMargin = (int) resources.getDimension(R.dimen.filters_item_vertical_margin);
        mHorizontalMargin = (int) resources.getDimension(R.dimen.filters_horizontal_margin);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Two followers are inspected, so positions from itemCount - 2 onward are skipped.
        // Example: header, A, B, C, placeholder gives a count of 5 and a limit of 3. A at 1 sees B
        // and C, and B at 2 sees C and the placeholder, so both get dividers; C at 3 is skipped.
        int lastItemIndex = adapter.getItemCount() - 2;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= lastItemIndex) {
                continue;
            }
            int itemViewType = adapter.getItemViewType(position);
            int afterItemViewType = adapter.getItemViewType(position + 1);
            int afterAfterItemViewType = adapter.getItemViewType(position + 2);
            // Placeholders count as row cells, so a row padded by a placeholder still gets the
            // divider above it, while a placeholder never draws one itself.
            if (itemViewType == TEAM_ITEM_TYPE
                    && (afterItemViewType == TEAM_ITEM_TYPE || afterItemViewType == PLACEHOLDER_ITEM_TYPE)
                    && (afterAfterItemViewType == TEAM_ITEM_TYPE || afterAfterItemViewType == PLACEHOLDER_ITEM_TYPE)) {
                drawDivider(c, child.getLeft(), child.getBottom() + (int) child.getTranslationY(), child.getWidth());
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only team items get a bottom gap; placeholders and headers get none.
        int bottomMargin = parent.getChildViewHolder(view).getItemViewType() == TEAM_ITEM_TYPE
                ? mVerticalMargin : 0;
        outRect.set(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, bottomMargin);
    }

    private void drawDivider(Canvas c, int left, int top, int width) {
        // Same placement as in the narrow decoration: half the divider height plus one margin
        // below the child's translated bottom edge.
        int offsetY = top + mHalfHeight + mVerticalMargin;
        c.save();
        // Translating first lets the bounds start at 0, so they depend only on the width and the
        // drawable's height.
        c.translate(left, offsetY);
        mDividerDrawable.setBounds(0, 0, width, mDividerDrawable.getIntrinsicHeight());
        mDividerDrawable.draw(c);
        c.restore();
    }
}
