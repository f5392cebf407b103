/*
 * Shows one live-translation state entry in a full-width LiveTranslationStateView and marks every
 * row except the first as activated.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.items.TranslationStateItem;

final class LiveTranslationStateViewHolder extends RecyclerView.ViewHolder {

	private final LiveTranslationStateView stateView;

	private static View createStateView(final ViewGroup parent) {
		final Context context = parent.getContext();
		final LiveTranslationStateView root = new LiveTranslationStateView(context);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	public void bind(TranslationStateItem item, boolean isFirst) {
		this.stateView.bind(item.getTranslationEntry());
		this.stateView.setActivated(!isFirst);
	}

	public LiveTranslationStateViewHolder(ViewGroup parent) {
		super(createStateView(parent));
		// itemView is always the LiveTranslationStateView built by createStateView, so it is kept
		// with that type for bind.
		this.stateView = (LiveTranslationStateView) this.itemView;
	}

}
