/*
 * Wraps a ChampionshipView as a RecyclerView row. The view is built in a static factory so it can
 * go to super, then kept in a typed field, and bind forwards the summary item's game payload to
 * it.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.ChampionshipSummaryItem;

/*package */ final class ChampionshipViewHolder extends RecyclerView.ViewHolder {

    private final ChampionshipView view;

    public ChampionshipViewHolder(ViewGroup parent) {
        super(createView(parent));

        // The cast holds because createView always builds a ChampionshipView.
        view = (ChampionshipView) itemView;
    }

    private static View createView(ViewGroup parent) {
        Context context = parent.getContext();
        ChampionshipView view = new ChampionshipView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void bind(ChampionshipSummaryItem item) {
        view.bind(item.getGameItem());
    }
}
