/*
 * Recycler row holder for a live-translation comment, with the LiveTranslationCommentView built in
 * code. Each bind hands the item's TranslationEntry to that view, sets or clears the row click
 * listener, and marks the row activated unless it is the last one.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationCommentItem;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class TranslationCommentViewHolder extends RecyclerView.ViewHolder {
    private final LiveTranslationCommentView mView;
    private final OnViewHolderClickListener mClickListener;

    public TranslationCommentViewHolder(final ViewGroup parent, OnViewHolderClickListener clickListener) {
        // createView is static because it runs as the argument to super, before any instance field
        // exists; itemView is then cast back to the concrete view type.
        super(createView(parent));
        mView = (LiveTranslationCommentView) itemView;
        mClickListener = clickListener;
    }

    public void bind(final TranslationCommentItem item, final boolean lastItem) {
        final TranslationEntry entry = item.getTranslationEntry();
        mView.setTranslationEntry(entry);
        // Recycled holders keep old listeners, so the listener is cleared whenever the entry has a
        // null or empty m3u8 URL or no listener was given. A click passes this holder to the
        // listener.
        if (TextUtils.isEmpty(entry.getM3u8Url()) || mClickListener == null) {
            itemView.setOnClickListener(null);
        } else {
            itemView.setOnClickListener(v -> mClickListener.onClick(this));
        }
        mView.setActivated(!lastItem);
    }

    private static View createView(@NonNull final ViewGroup parent) {
        final Context context = parent.getContext();
        final LiveTranslationCommentView view = new LiveTranslationCommentView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }
}
