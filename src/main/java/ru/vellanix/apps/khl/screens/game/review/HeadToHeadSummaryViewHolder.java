/*
 * Shows a head-to-head summary row: the holder builds a HeadToHeadView in code, full parent width
 * and content height, and bind passes it the item's game item. createView is static because it
 * runs inside the super call, before the instance exists.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.review.entities.HeadToHeadSummaryItem;

final class HeadToHeadSummaryViewHolder extends RecyclerView.ViewHolder {

    private final HeadToHeadView mView;

    public HeadToHeadSummaryViewHolder(ViewGroup parent) {
        super(createView(parent));
        // The cast holds because createView always builds a HeadToHeadView.
        mView = (HeadToHeadView) itemView;
    }

    public void bind(HeadToHeadSummaryItem item) {
        mView.bind(item.getGameItem());
    }

    private static View createView(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = new HeadToHeadView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
