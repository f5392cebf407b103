/*
 * Decorates the narrow team list. Every item gets horizontal insets and a top gap, and team rows
 * also get a bottom gap. After the items are drawn, a dotted divider from the theme is painted
 * between each pair of adjacent team items. The constructor reads the drawable and dimensions
 * once, getItemOffsets and onDrawOver both test view types against the team type, and drawDivider
 * does the painting.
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

final class ItemDecoration extends RecyclerView.ItemDecoration {

    private static final int TEAM_ITEM_TYPE = ItemType.TEAM.getViewType();

    private final int mHalfHeight;
    private final int mVerticalMargin;
    private final int mHorizontalMargin;
    private final Drawable mDividerDrawable;

    ItemDecoration(@NonNull Context context) {
        Resources resources = context.getResources();
        mDividerDrawable = AttrHelper.getDrawableByAttributeId(context, R.attr.dotDivider);
        // Half the divider height, at least 1, so the divider still moves below the item when the
        // drawable's intrinsic height is 0 or 1.
        mHalfHeight = Math.max(mDividerDrawable.getIntrinsicHeight() / 2, 1);
        mVerticalMargin = (int) resources.getDimension(R.dimen.filters_item_vertical_margin);
        mHorizontalMargin = (int) resources.getDimension(R.dimen.filters_horizontal_margin);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // The last item has no follower to compare with, so it never gets a divider; with 6 items,
        // index 5 is skipped.
        int lastItemIndex = adapter.getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Views being removed or not yet bound report NO_POSITION and are ignored.
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= lastItemIndex) {
                continue;
            }
            int itemViewType = adapter.getItemViewType(position);
            int afterItemViewType = adapter.getItemViewType(position + 1);
            if (itemViewType == TEAM_ITEM_TYPE && afterItemViewType == TEAM_ITEM_TYPE) {
                // Translation is added so the divider follows items during move animations.
                drawDivider(c, child.getLeft(), child.getBottom() + (int) child.getTranslationY(), child.getWidth());
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Headers get no bottom gap, so the space between two team rows is the team's bottom
        // margin plus the next row's top margin.
        int bottomMargin = parent.getChildViewHolder(view).getItemViewType() == TEAM_ITEM_TYPE
                ? mVerticalMargin : 0;
        outRect.set(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, bottomMargin);
    }

    private void drawDivider(Canvas c, int left, int top, int width) {
        // The divider sits inside that double gap, one margin plus half the divider height below
        // the child's bottom edge.
        int offsetY = top + mHalfHeight + mVerticalMargin;
        // Save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        c.translate(left, offsetY);
        mDividerDrawable.setBounds(0, 0, width, mDividerDrawable.getIntrinsicHeight());
        mDividerDrawable.draw(c);
        c.restore();
    }
}
