/*
 * Finds the required text view in the row and stores it in the holder, throwing if it is absent.
 * unbind clears it, and a repeated unbind throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.menu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class RegularMenuItemViewHolder_ViewBinding implements Unbinder {
	private RegularMenuItemViewHolder target;

	public RegularMenuItemViewHolder_ViewBinding(RegularMenuItemViewHolder target, View source) {
		this.target = target;

		target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
	}

	@Override
	public void unbind() {
		RegularMenuItemViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mText = null;
	}
}
