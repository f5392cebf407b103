/*
 * Adds outer spacing around a RecyclerView grid. The first and last adapter positions get top and
 * bottom padding. Items touching the grid's left or right edge get side padding. All of it uses
 * one dimension resource, read once in the constructor.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

final class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public SpacingDecoration(Context context) {
        mSpacing = (int)context.getResources().getDimension(R.dimen.club_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int viewType = holder.getItemViewType();
        int position = holder.getAdapterPosition();

        int top = position == 0 ? mSpacing : 0;
        int bottom = position == (state.getItemCount() - 1) ? mSpacing : 0;

        int left = 0;
        int right = 0;
        // Items of view type 8 get no horizontal spacing
        if (viewType != 8) {
            // Both casts require a GridLayoutManager; any other layout manager makes them throw
            // ClassCastException.
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int index = params.getSpanIndex();

            if (index == 0) {
                left = mSpacing;
            }

            // An item is on the right edge when its span ends at the span count. With 2 spans, an
            // item at index 1 of size 1 gets right spacing (1+1=2), and a full-width item at index
            // 0 of size 2 gets both sides.
            if ((index + params.getSpanSize()) == manager.getSpanCount()) {
                right = mSpacing;
            }
        }

        outRect.set(left, top, right, bottom);
    }
}
