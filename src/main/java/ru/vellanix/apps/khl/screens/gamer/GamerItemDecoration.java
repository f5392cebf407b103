/*
 * Adds outer padding of club_padding around a grid list. The first adapter position gets it on top
 * and the last position gets it at the bottom. For view types other than 8, the cell in span 0
 * gets it on the left and the cell that ends at the last span gets it on the right. Inner gaps
 * stay zero.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class GamerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GamerItemDecoration(Context context) {
        // The dimension is read once and truncated to whole pixels.
        this.spacing = (int) context.getResources().getDimension(R.dimen.club_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int viewType = holder.getItemViewType();
        int gridLayoutSpacing = this.spacing;
        int adapterPosition = holder.getAdapterPosition();
        int vSpacingTop = adapterPosition == 0 ? gridLayoutSpacing : 0;
        // With a single item, that item gets both the top and the bottom spacing.
        int vSpacingBottom = adapterPosition == state.getItemCount() - 1 ? gridLayoutSpacing : 0;

        int hSpacingLeft = 0;
        int hSpacingRight = 0;
        // items of view type 8 get no horizontal spacing
        if (viewType != 8) {
            // Both casts assume a GridLayoutManager and its LayoutParams; any other layout manager
            // throws ClassCastException here.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            hSpacingLeft = layoutParams.getSpanIndex() == 0 ? gridLayoutSpacing : 0;
            // Example with span count 2: a full-width item (index 0, size 2) gets both sides,
            // while a right-hand cell (index 1, size 1) gets only the right side.
            hSpacingRight = layoutParams.getSpanIndex() + layoutParams.getSpanSize() == layoutManager.getSpanCount() ? gridLayoutSpacing : 0;
        }

        outRect.set(hSpacingLeft, vSpacingTop, hSpacingRight, vSpacingBottom);
    }
}
