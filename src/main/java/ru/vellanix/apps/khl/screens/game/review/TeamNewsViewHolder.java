/*
 * Shows a team news entry in a full-width row and reports taps on it to an optional handler given
 * at construction.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.TeamNewsItem;

import recyclerview.ViewHolderBoundListener;

final class TeamNewsViewHolder extends RecyclerView.ViewHolder {
    private static View createItemView(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = new TeamNewsView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private final TeamNewsView teamNewsView;

    public TeamNewsViewHolder(ViewGroup parent, ViewHolderBoundListener clickHandler) {
        super(createItemView(parent));
        teamNewsView = (TeamNewsView) itemView;
        // With a null handler the view gets no listener at all, so rows built that way are never
        // clickable. The choice is fixed for the holder's whole lifetime rather than decided on
        // each bind.
        if (clickHandler != null) {
            teamNewsView.setOnClickListener(v -> onItemClick(clickHandler, v));
        }
    }

    private void onItemClick(ViewHolderBoundListener clickHandler, View view) {
        clickHandler.onViewHolderBound(this);
    }

    /**
     * Passes the feed entry and the team to the view separately, then applies the activated flag.
     * A reused holder needs both on every bind.
     */
    public void bind(TeamNewsItem item, boolean activated) {
        teamNewsView.bind(item.getFeedItem(), item.getTeam());
        teamNewsView.setActivated(activated);
    }
}
