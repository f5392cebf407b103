/*
 * Wraps a GameHeaderView as a full-width, content-height list row and passes the dots-header
 * item's title to it.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.DotsHeaderItem;

final class GameHeaderViewHolder extends RecyclerView.ViewHolder {
    private static View createItemView(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = new GameHeaderView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Same object as itemView, cast once in the constructor so bind needs no cast.
     */
    private final GameHeaderView headerView;

    /**
     * The title value is passed on unchanged, so its runtime type decides whether a resource or a
     * literal title is shown.
     */
    public void bind(DotsHeaderItem item) {
        headerView.setTitle(item.getTitle());
    }

    public GameHeaderViewHolder(ViewGroup parent) {
        super(createItemView(parent));
        headerView = (GameHeaderView) itemView;
    }
}
