/*
 * Shows one live-translation event in a full-width LiveTranslationEventView. When the entry has a
 * stream URL, a tap on the row passes this holder to the listener given at construction.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.TranslationEventItem;

import recyclerview.ViewHolderBoundListener;

import ru.vellanix.apps.khl.model.TranslationEntry;

final class LiveTranslationEventViewHolder extends RecyclerView.ViewHolder {

	private final LiveTranslationEventView eventView;
	private final ViewHolderBoundListener clickListener;

	private static View createEventView(final ViewGroup parent) {
		final Context context = parent.getContext();
		final LiveTranslationEventView root = new LiveTranslationEventView(context);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private void onItemClick(View ignored) {
		clickListener.onViewHolderBound(this);
	}

	public LiveTranslationEventViewHolder(ViewGroup parent, ViewHolderBoundListener clickListener) {
		super(createEventView(parent));
		this.clickListener = clickListener;
		this.eventView = (LiveTranslationEventView) this.itemView;
	}

	public void bind(TranslationEventItem item, boolean isFirst) {
		final TranslationEntry entry = item.getTranslationEntry();
		this.eventView.setTranslationEntry(entry);
		// The click listener is set or cleared on every bind, so a recycled row whose new entry
		// has an empty m3u8 URL, or a holder without a listener, stops reacting to taps.
		this.itemView.setOnClickListener(TextUtils.isEmpty(entry.getM3u8Url()) || this.clickListener == null ? null : this::onItemClick);
		// Every row except the first is shown in the activated state.
		this.eventView.setActivated(!isFirst);
	}
}
