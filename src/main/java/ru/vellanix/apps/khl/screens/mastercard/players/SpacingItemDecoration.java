/*
 * Adds spacing to RecyclerView rows by view type: player rows get equal left and right insets,
 * header rows get a top gap, and other rows get no spacing.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int INSET_PADDING_DIP = 16;

    private final int mPadding;

    SpacingItemDecoration(@NonNull Context context) {
        // The 16dp inset is converted to pixels once, at the current screen density. At a density
        // of 2.0 it becomes 32 px.
        mPadding = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                INSET_PADDING_DIP,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // When the view has no holder, the method returns and leaves outRect as it was passed in.
        if (holder == null) {
            return;
        }

        int viewType = holder.getItemViewType();
        // 3 is the player item type, 1 is the header item type
        if (viewType == 3) {
            outRect.left = outRect.right = mPadding;
        } else if (viewType == 1) {
            // This top gap is a raw pixel count and, unlike the side padding, is not converted
            // from dp.
            outRect.top = 32;
        }
    }

}
