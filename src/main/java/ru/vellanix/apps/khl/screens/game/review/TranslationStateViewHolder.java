/*
 * Recycler row holder for a live-translation state entry. It creates a LiveTranslationStateView in
 * code and on bind passes the item's TranslationEntry to the view's bind. Unlike the comment and
 * event holders, it takes no click listener, so these rows never get one here.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationStateItem;

final class TranslationStateViewHolder extends RecyclerView.ViewHolder {
    private final LiveTranslationStateView mView;

    public TranslationStateViewHolder(final ViewGroup parent) {
        super(createView(parent));
        mView = (LiveTranslationStateView) itemView;
    }

    public void bind(final TranslationStateItem item, final boolean lastItem) {
        final TranslationEntry entry = item.getTranslationEntry();
        mView.bind(entry);
        // A lastItem value of false activates the row, so only the final row in the list is left
        // unactivated.
        mView.setActivated(!lastItem);
    }

    private static View createView(@NonNull final ViewGroup parent) {
        final Context context = parent.getContext();
        final LiveTranslationStateView view = new LiveTranslationStateView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }
}
