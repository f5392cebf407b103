/*
 * Wraps a HeadToHeadView as a RecyclerView row. A static factory creates the view and sets its
 * layout for super, and bind hands the summary item's game payload to the view.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.HeadToHeadSummaryItem;

/*package */ final class HeadToHeadViewHolder extends RecyclerView.ViewHolder {

    private final HeadToHeadView view;

    public HeadToHeadViewHolder(ViewGroup parent) {
        super(createView(parent));

        // The cast holds because createView always returns a HeadToHeadView.
        view = (HeadToHeadView) itemView;
    }

    private static View createView(ViewGroup parent) {
        Context context = parent.getContext();
        HeadToHeadView view = new HeadToHeadView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void bind(HeadToHeadSummaryItem item) {
        view.bind(item.getGameItem());
    }
}
