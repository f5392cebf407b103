/*
 * Wraps a SmallEventsPairView as a full-width, content-height row. Each bind sets both the pair's
 * events and whether their top dividers show.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.EventsPairItem;

final class SmallEventsPairViewHolder extends RecyclerView.ViewHolder {
    private static View createItemView(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = new SmallEventsPairView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private final SmallEventsPairView pairView;

    /**
     * The divider flag is reapplied on every bind, so a reused holder never keeps the previous
     * row's state.
     */
    public void bind(EventsPairItem item, boolean eventsActivated) {
        pairView.bind(item.getPair());
        pairView.setEventsActivated(eventsActivated);
    }

    public SmallEventsPairViewHolder(ViewGroup parent) {
        super(createItemView(parent));
        pairView = (SmallEventsPairView) itemView;
    }
}
