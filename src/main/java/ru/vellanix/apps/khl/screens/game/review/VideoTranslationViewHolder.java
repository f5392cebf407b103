/*
 * Recycler list row for a game's video broadcast entry. It builds a TranslationView as its item
 * view. On bind it has that view render the item's event and marks the row activated only while
 * the game is in progress. It takes no callback, because TranslationView installs its own click
 * handling.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.game.review.entities.VideoTranslationItem;
import ru.vellanix.apps.khl.screens.game.video.view.TranslationView;

final class VideoTranslationViewHolder extends RecyclerView.ViewHolder {

    private final TranslationView mTranslationView;

    public VideoTranslationViewHolder(final ViewGroup parent) {
        super(createView(parent));
        // The cast holds because createView always returns a TranslationView.
        mTranslationView = (TranslationView) itemView;
    }

    public void bind(final VideoTranslationItem item) {
        mTranslationView.displayTranslation(item.getEvent());
        // Both the true and false states are written on every bind, so recycled rows reset
        // correctly.
        mTranslationView.setActivated(item.getEvent().getGameStateKey() == Event.State.IN_PROGRESS);
    }

    private static View createView(final ViewGroup parent) {
        final Context context = parent.getContext();
        final TranslationView view = new TranslationView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
