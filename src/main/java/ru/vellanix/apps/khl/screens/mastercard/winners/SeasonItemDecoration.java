/*
 * Adds equal left and right insets to head-winner, top-title and fan rows so their content is
 * centred and capped at a maximum width on wide lists, while keeping a minimum side margin on
 * narrow ones. Other row types get no inset. The view-type constants come from WinnersAdapter.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

final class SeasonItemDecoration extends RecyclerView.ItemDecoration {

    private static final int FAN_MAX_WIDTH_DIP = 560;
    private static final int HEAD_MAX_WIDTH_DIP = 380;
    private static final int MIN_MARGIN_DIP = 18;

    /**
     * Pixel values converted once from the dip constants using the context's display density; the
     * cast truncates any fraction.
     */
    private final int mFanMaxWidth;
    private final int mHeadMaxWidth;
    private final int mMinMargin;

    SeasonItemDecoration(@NonNull final Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        mFanMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FAN_MAX_WIDTH_DIP, m);
        mHeadMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEAD_MAX_WIDTH_DIP, m);
        mMinMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_MARGIN_DIP, m);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder != null) {
            final int viewType = holder.getItemViewType();
            final boolean isHead = viewType == WinnersAdapter.TYPE_HEAD_WINNERS;
            // The title row shares the fan width so it lines up with the fan rows below it.
            final boolean isFan = viewType == WinnersAdapter.TYPE_TOP_TITLE || viewType == WinnersAdapter.TYPE_FAN;
            if (isHead || isFan) {
                final int width = parent.getWidth();
                final int maxWidth = isHead ? mHeadMaxWidth : mFanMaxWidth;
                int margin = 0;
                // At density 2, a 1440px list with a 1120px fan cap gives (1440 - 1120) / 2 =
                // 160px per side; at density 3, a 1080px list with a 1140px head cap gives 0,
                // which the minimum below raises to 54px.
                if (width > maxWidth) {
                    margin = (width - maxWidth) / 2;
                }
                if (margin < mMinMargin) {
                    margin = mMinMargin;
                }

                outRect.right = margin;
                outRect.left = margin;
            }
        }
    }
}
