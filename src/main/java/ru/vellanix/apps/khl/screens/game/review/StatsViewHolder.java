/*
 * Wraps a DivisionHeaderView as a RecyclerView row for header items. The view is built before
 * super runs, and bind passes only the item's title on to it.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.HeaderItem;

/*package */ final class StatsViewHolder extends RecyclerView.ViewHolder {

    private final DivisionHeaderView view;

    public StatsViewHolder(ViewGroup parent) {
        super(createView(parent));

        view = (DivisionHeaderView) itemView;
    }

    private static View createView(ViewGroup parent) {
        Context context = parent.getContext();
        DivisionHeaderView view = new DivisionHeaderView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void bind(HeaderItem item) {
        // Only the title is forwarded; nothing else from the HeaderItem reaches the view.
        view.bind(item.getTitle());
    }
}
