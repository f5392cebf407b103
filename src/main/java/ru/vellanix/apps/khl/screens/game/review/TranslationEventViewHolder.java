/*
 * Recycler row holder for a live-translation event entry, built the same way as the comment
 * holder. The view is created in code, and bind passes the TranslationEntry on. A row becomes
 * clickable only when its entry has an m3u8 URL and a listener exists.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.screens.game.review.entities.TranslationEventItem;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class TranslationEventViewHolder extends RecyclerView.ViewHolder {
    private final LiveTranslationEventView mView;
    private final OnViewHolderClickListener mClickListener;

    public TranslationEventViewHolder(final ViewGroup parent, OnViewHolderClickListener clickListener) {
        super(createView(parent));
        mView = (LiveTranslationEventView) itemView;
        mClickListener = clickListener;
    }

    public void bind(final TranslationEventItem item, final boolean lastItem) {
        final TranslationEntry entry = item.getTranslationEntry();
        mView.setTranslationEntry(entry);
        // A holder may be rebound to another entry, so the listener is reset on every bind. For
        // example, an entry whose getM3u8Url is empty gets no listener even if the previous entry
        // had one.
        if (TextUtils.isEmpty(entry.getM3u8Url())  || mClickListener == null) {
            itemView.setOnClickListener(null);
        } else {
            itemView.setOnClickListener(v -> mClickListener.onClick(this));
        }
        // Every row but the last is activated; the view decides what that changes.
        mView.setActivated(!lastItem);
    }

    private static View createView(@NonNull final ViewGroup parent) {
        final Context context = parent.getContext();
        final LiveTranslationEventView view = new LiveTranslationEventView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }
}
