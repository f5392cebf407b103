/*
 * Gives every event row the same gap above and below and leaves all other rows unpadded, judged by
 * the holder's view type.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class VerticalEventSpacingDecoration extends RecyclerView.ItemDecoration {

    private static final int EVENT_TYPE = ItemType.EVENT.getViewType();

    private int mSpacing;

    public VerticalEventSpacingDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder.getItemViewType() == EVENT_TYPE) {
            // The gap is added on both sides, so two adjacent events end up 16 px apart with a
            // spacing of 8.
            outRect.set(0, mSpacing, 0, mSpacing);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
