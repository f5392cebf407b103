/*
 * Gives every list row a left and right inset and gives block headers a top gap. When the list is
 * shown as a grid, it removes the inner-side inset of player and fan rows.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.ItemType;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final int INSET_PADDING_DIP = 16;

    private final int mPadding;

    private boolean mIsGridMode;

    public SpacingItemDecoration(Context context, boolean isGridMode) {
        // Converts 16 dip to pixels for the current screen and truncates the result, e.g. 32 at
        // density 2.0 or 24 at density 1.5.
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INSET_PADDING_DIP, context.getResources().getDisplayMetrics());
        mIsGridMode = isGridMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mPadding;
        outRect.right = mPadding;

        final View wrapItemView = view;
        final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(wrapItemView);
        final ItemType type = ItemType.fromInt(viewHolder.getItemViewType());
        if (type == ItemType.BLOCK_HEADER) {
            outRect.top = INSET_PADDING_DIP;
        } else {
            // In grid mode a player row drops its right inset and a fan row drops its left; every
            // other type keeps both.
            if (mIsGridMode) {
                if (type == ItemType.PLAYER) {
                    outRect.right = 0;
                } else if (type == ItemType.FAN) {
                    outRect.left = 0;
                }
            }
        }
    }
}
