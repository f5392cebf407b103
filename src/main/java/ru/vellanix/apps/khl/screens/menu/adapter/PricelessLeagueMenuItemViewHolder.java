/*
 * Holder for the Priceless League menu row. It inflates its own layout without attaching it and
 * binds the icon, label, selected state and a count. On a click it hands itself to the listener,
 * so the adapter can resolve its position.
 */
package ru.vellanix.apps.khl.screens.menu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.listitems.ItemKindOne;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class PricelessLeagueMenuItemViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.text)
	protected TextView mText;

	@BindView(R.id.matches_count)
	protected TextView mMatchesCount;

	void bind(ItemKindOne item) {
		// The drawable goes on the left only, and the zeros leave the other sides empty.
		// setActivated lets the selected row's state drawables apply.
		mText.setCompoundDrawablesWithIntrinsicBounds(item.getFirstValue(), 0, 0, 0);
		mText.setText(item.getSecondValue());
		mText.setActivated(item.isSelected());
		// The count goes through String.valueOf so TextView shows it as text; an int passed
		// straight to setText would be read as a string resource id.
		mMatchesCount.setText(String.valueOf(item.getThirdValue()));
	}

	PricelessLeagueMenuItemViewHolder(ViewGroup parent, final HolderListener holderListener) {
		super(createView(parent));
		itemView.setOnClickListener(view -> onItemClicked(holderListener, view));
		ButterKnife.bind(this, itemView);
	}

	private static View createView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.priceless_league_menu_item, parent, false);
	}

	private void onItemClicked(HolderListener holderListener, View view) {
		if (holderListener != null) {
			holderListener.onHolderSelected(this);
		}
	}

}
