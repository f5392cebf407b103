/*
 * Adds spacing around table rows in a RecyclerView. Every row gets left and right insets equal to
 * the vertical margin, and rows of view type 0 get that margin on top. The last adapter row gets
 * it at the bottom, unless it is type 0.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class TableItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalMargin;

    public TableItemDecoration(Context context) {
        this.verticalMargin = (int) context.getResources().getDimension(R.dimen.filters_item_vertical_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int viewType = adapter.getItemViewType(position);

        if (viewType == 0) {
            outRect.top = verticalMargin;
            outRect.bottom = 0;
        } else {
            outRect.top = 0;
            // For example, with 10 items only position 9 gets the bottom margin; earlier rows sit
            // flush against each other.
            if (position == adapter.getItemCount() - 1) {
                outRect.bottom = verticalMargin;
            } else {
                outRect.bottom = 0;
            }
        }
        outRect.left = outRect.right = verticalMargin;
    }
}
