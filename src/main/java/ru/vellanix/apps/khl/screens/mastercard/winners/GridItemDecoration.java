/*
 * Sets spacing around grid cells so that outer edges keep at least MIN_MARGIN_DIP and neighbouring
 * cells sit about that same distance apart. On wide screens the outer margins grow, centring the
 * grid so the width left for its columns is MAX_WIDTH_DIP per span. Offsets are set only for the
 * two item types checked in getItemOffsets and only under a GridLayoutManager; every other item
 * keeps the offsets the superclass gives.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

final class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Максимально допустима ширина ячейки
     */
    private static final int MAX_WIDTH_DIP = 460;

    /**
     * Минимальное расстояние от ячеек до красей экрана
     */
    private static final int MIN_MARGIN_DIP = 18;

    /**
     * Pixel values computed once from the display density in the constructor.
     */
    private final int mMaxWidth;
    private final int mMinMargin;
    private final int mSpace;

    GridItemDecoration(@NonNull Context context) {
        super();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_WIDTH_DIP, metrics);
        mMinMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_MARGIN_DIP, metrics);
        // Each side of an inner cell boundary gets mSpace, so two neighbours end up mMinMargin
        // apart, or one pixel less when integer halving drops a remainder.
        mSpace = mMinMargin / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder == null) {
            return;
        }

        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final int viewType = viewHolder.getItemViewType();
        // only the adapter's item types 5 and 4 are laid out in the grid
        if (viewType != 5 && viewType != 4) {
            return;
        }

        final int position = viewHolder.getAdapterPosition();
        final int spanCount = layoutManager.getSpanCount();
        // The column comes from the adapter position, so grid items must each take one span and
        // start on a column boundary; for example, position 7 with 3 spans gives column 1.
        final int spanIndex = position % spanCount;
        final int parentWidth = parent.getWidth();
        int wideMargin = 0;
        // With 2 spans, mMaxWidth 1380 px (460 dip at density 3) and a parent 3000 px wide, each
        // outer side gets (3000 - 2760) / 2 = 120 px; a narrower parent leaves this at 0, and the
        // minimum below applies.
        if (parentWidth > mMaxWidth * spanCount) {
            wideMargin = (parentWidth - mMaxWidth * spanCount) / 2;
        }

        // With one span, the only column is both first and last, so it gets both outer margins.
        if (spanIndex == 0) {
            outRect.left = wideMargin;
            if (outRect.left < mMinMargin) {
                outRect.left = mMinMargin;
            }
        } else {
            outRect.left = mSpace;
        }

        if (spanIndex == spanCount - 1) {
            outRect.right = wideMargin;
            if (outRect.right < mMinMargin) {
                outRect.right = mMinMargin;
            }
        } else {
            outRect.right = mSpace;
        }

        outRect.top = outRect.bottom = mSpace;
    }
}
