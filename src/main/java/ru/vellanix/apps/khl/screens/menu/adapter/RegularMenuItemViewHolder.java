/*
 * Holder for a plain menu row. It inflates main_menu_item without attaching it and binds the icon,
 * label and selected state. On a click it hands itself to the listener, so the adapter can resolve
 * its position.
 */
package ru.vellanix.apps.khl.screens.menu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.listitems.ItemKindZero;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class RegularMenuItemViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.text)
	protected TextView mText;

	void bind(ItemKindZero item) {
		mText.setCompoundDrawablesWithIntrinsicBounds(item.getFirstValue(), 0, 0, 0);
		mText.setText(item.getSecondValue());
		mText.setActivated(item.isSelected());
	}

	RegularMenuItemViewHolder(ViewGroup parent, final HolderListener holderListener) {
		super(createView(parent));
		// The click listener is set before ButterKnife fills the fields; with a null listener a
		// tap does nothing.
		itemView.setOnClickListener(view -> onItemClicked(holderListener, view));
		ButterKnife.bind(this, itemView);
	}

	private static View createView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_item, parent, false);
	}

	private void onItemClicked(HolderListener holderListener, View view) {
		if (holderListener != null) {
			holderListener.onHolderSelected(this);
		}
	}

}
