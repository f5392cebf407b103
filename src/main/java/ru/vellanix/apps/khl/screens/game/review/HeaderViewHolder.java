/*
 * Shows a header row: the holder builds a ReviewHeaderView in code, full parent width and content
 * height, and bind displays the item's title. createView is static because it runs inside the
 * super call, before the instance exists.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.review.entities.HeaderItem;

final class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final ReviewHeaderView mView;

    public HeaderViewHolder(ViewGroup parent) {
        super(createView(parent));
        // The cast holds because createView always builds a ReviewHeaderView.
        mView = (ReviewHeaderView) itemView;
    }

    public void bind(HeaderItem item) {
        mView.display(item.getTitle());
    }

    private static View createView(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = new ReviewHeaderView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
