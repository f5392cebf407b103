/*
 * Gives every playoff row horizontal padding, adds space above each stage header, and adds space
 * below the last row only.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

final class PlayoffTablesDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mPadding;

    public PlayoffTablesDividerDecoration(Context context) {
        mPadding = (int) context.getResources().getDimension(R.dimen.filters_item_vertical_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The type is taken from the adapter by position, so headers are recognized without
        // inspecting the view.
        int itemViewType = adapter.getItemViewType(adapterPosition);
        if (itemViewType == PlayoffTablesItem.TYPE_HEADER) {
            outRect.top = mPadding;
            outRect.bottom = 0;
        } else {
            outRect.top = 0;
            // Only the final row gets bottom space; all other non-header rows stack with no
            // vertical gap.
            if (adapterPosition == adapter.getItemCount() - 1) {
                outRect.bottom = mPadding;
            } else {
                outRect.bottom = 0;
            }
        }
        outRect.left = mPadding;
        outRect.right = mPadding;
    }
}
