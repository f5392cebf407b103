/*
 * Looks up the holder's text and count views in the row and stores them in its fields, throwing if
 * either is missing or of the wrong type. unbind nulls both fields once, and a second unbind
 * throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.menu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class PricelessLeagueMenuItemViewHolder_ViewBinding implements Unbinder {
	private PricelessLeagueMenuItemViewHolder target;

	public PricelessLeagueMenuItemViewHolder_ViewBinding(PricelessLeagueMenuItemViewHolder target, View source) {
		this.target = target;

		target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
		target.mMatchesCount = Utils.findRequiredViewAsType(source, R.id.matches_count, "field 'mMatchesCount'", TextView.class);
	}

	@Override
	public void unbind() {
		PricelessLeagueMenuItemViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mText = null;
		target.mMatchesCount = null;
	}
}
