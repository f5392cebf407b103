/*
 * Shows a playoff summary row: the holder builds a PlayoffView in code, full parent width and
 * content height, and bind displays the item's playoff pair holder. createView is static because
 * it runs inside the super call, before the instance exists.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.game.review.entities.PlayoffSummaryItem;

final class PlayoffSummaryViewHolder extends RecyclerView.ViewHolder {

    private final PlayoffView mView;

    public PlayoffSummaryViewHolder(ViewGroup parent) {
        super(createView(parent));
        // The cast holds because createView always builds a PlayoffView.
        mView = (PlayoffView) itemView;
    }

    public void bind(PlayoffSummaryItem item) {
        mView.display(item.getPlayoffPairHolder());
    }

    private static View createView(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = new PlayoffView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
