/*
 * Adds the given spacing above and below every event row and none to other rows; RecyclerView adds
 * these offsets to those of the other decorations.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class EventSpacingDecoration extends RecyclerView.ItemDecoration {

    private final static int EVENT_VIEW_TYPE = ItemType.EVENT.getViewType();
    /**
     * In pixels; the fragment passes twice the row margin.
     */
    private int spacing;

    public EventSpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder.getItemViewType() == EVENT_VIEW_TYPE) {
            outRect.set(0, spacing, 0, spacing);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
