/*
 * Wraps an AnnounceView as a RecyclerView row. A static factory builds the view because super must
 * receive it before any field can be set, and bind passes the item's game payload on to that view.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.GameAnnounceItem;

/*package */ final class AnnounceViewHolder extends RecyclerView.ViewHolder {

    private final AnnounceView view;

    public AnnounceViewHolder(ViewGroup parent) {
        super(createView(parent));

        // The cast holds because createView always returns an AnnounceView.
        view = (AnnounceView) itemView;
    }

    private static View createView(ViewGroup parent) {
        Context context = parent.getContext();
        AnnounceView view = new AnnounceView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void bind(GameAnnounceItem item) {
        view.bind(item.getGameItem());
    }
}
