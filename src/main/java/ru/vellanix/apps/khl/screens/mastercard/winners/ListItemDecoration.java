/*
 * Adds even spacing around list items of the two item types checked in getItemOffsets: SPACE_DIP
 * on the left and right and half of it above and below, so vertically adjacent items end up one
 * full space apart. Items of other types keep the offsets the superclass gives.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

final class ListItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DIP = 6;

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    ListItemDecoration(@NonNull Context context) {
        super();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mHorizontalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                SPACE_DIP, metrics);
        // Integer halving: 6 dip at density 1.5 gives 9 px on each side and 4 px above and below,
        // so adjacent items are 8 px apart.
        mVerticalSpace = mHorizontalSpace / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder == null) {
            return;
        }

        final int viewType = viewHolder.getItemViewType();
        // only the adapter's item types 5 and 4 get spacing
        if (viewType == 5 || viewType == 4) {
            outRect.top = outRect.bottom = mVerticalSpace;
            outRect.left = outRect.right = mHorizontalSpace;
        }
    }
}
