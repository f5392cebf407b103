/*
 * Shows a live commentary entry in a full-width row. The row is clickable only when the entry has
 * a stream URL and a click handler was given. The handler is fixed at construction, while
 * clickability and activated state are recomputed on every bind because holders are reused across
 * entries.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.TranslationCommentItem;

import recyclerview.ViewHolderBoundListener;

import ru.vellanix.apps.khl.model.TranslationEntry;

final class LiveTranslationCommentViewHolder extends RecyclerView.ViewHolder {
    private static View createItemView(ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = new LiveTranslationCommentView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private final LiveTranslationCommentView commentView;
    private final ViewHolderBoundListener clickHandler;

    public LiveTranslationCommentViewHolder(ViewGroup parent, ViewHolderBoundListener clickHandler) {
        super(createItemView(parent));
        commentView = (LiveTranslationCommentView) itemView;

        this.clickHandler = clickHandler;
    }

    private void onClick(View view) {
        clickHandler.onViewHolderBound(this);
    }

    public void bind(TranslationCommentItem item, boolean translationActivated) {
        final TranslationEntry translationEntry = item.getTranslationEntry();
        commentView.setTranslationEntry(translationEntry);

        // Both conditions are required. An entry with an empty or null URL, or a holder built with
        // a null handler, gets a null listener, which also clears any listener left from an
        // earlier bind.
        final View.OnClickListener l = !TextUtils.isEmpty(translationEntry.getM3u8Url()) && clickHandler != null ? this::onClick: null;
        itemView.setOnClickListener(l);

        // The activated state is the negation of the flag, so translationActivated true renders
        // the view as not activated.
        commentView.setActivated(!translationActivated);
    }
}
