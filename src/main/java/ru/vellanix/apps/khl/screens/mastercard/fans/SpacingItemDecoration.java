/*
 * Sets row spacing by view type. Fan rows (type 5) get 16dp insets on the left and right, and
 * header rows (type 2) get a top offset. Rows of other types get no offset.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int INSET_PADDING_DIP = 16;
    private final int mPadding;

    SpacingItemDecoration(Context context) {
        // The dp value is truncated to whole pixels; at a density of 2.625 this gives 42.
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INSET_PADDING_DIP, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        // If the view has no holder, the offsets are left as RecyclerView passed them in.
        if(viewHolder == null) {
            return;
        }
        final int viewType = viewHolder.getItemViewType();
        if(viewType == 5) {
            outRect.left = outRect.right = mPadding;
        } else if(viewType == 2) {
            // This top offset is 32 pixels as written; it is not converted from dp like the side
            // padding.
            outRect.top = 32;
        }
    }}
