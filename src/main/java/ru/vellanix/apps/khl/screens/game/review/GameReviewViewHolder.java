/*
 * Wraps a PlayoffSummaryView, built in code, as a RecyclerView row. The constructor creates the
 * view at full parent width and wrap-content height, and bind hands the PlayoffPairHolder carried
 * by a PlayoffSummaryItem to that view.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.PlayoffSummaryItem;

final class GameReviewViewHolder extends RecyclerView.ViewHolder {

    private final PlayoffSummaryView view;

    public GameReviewViewHolder(ViewGroup parent) {
        super(createItemView(parent));
        // The cast holds because createItemView returns a PlayoffSummaryView and super stores it
        // as itemView.
        view = (PlayoffSummaryView) itemView;
    }

    private static View createItemView(ViewGroup parent) {
        Context context = parent.getContext();

        PlayoffSummaryView view = new PlayoffSummaryView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return view;
    }

    public void bind(PlayoffSummaryItem item) {
        view.bind(item.getPlayoffPairHolder());
    }
}
