/*
 * Holder for a team row. bind fills the name, location and logo, marks the row activated when the
 * team is expanded, and keeps the listener. A tap on the row calls that listener with this holder.
 * recycle drops the listener and clears the logo, so a recycled row neither reports taps nor shows
 * the old image.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;
import recycling.Recyclable;
import recyclerview.ViewHolderBoundListener;
import ru.mirerix.khl.R;

final class TeamItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

	@BindView(R.id.name)
	protected TextView mNameTextView;
	@BindView(R.id.logo)
	protected SimpleDraweeView mLogoImageView;
	@BindView(R.id.location)
	protected TextView mLocationTextView;

	private ViewHolderBoundListener listener;

	TeamItemViewHolder(@NonNull ViewGroup parent) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_fans_item_team, parent, false));

		ButterKnife.bind(this, itemView);
		// Set once here; the listener it forwards to is replaced on each bind.
		itemView.setOnClickListener(this::onItemClicked);
	}

	void bind(@NonNull TeamItemData item, @NonNull ViewHolderBoundListener listener) {
		this.listener = listener;

		mNameTextView.setText(item.name);
		mLocationTextView.setText(item.location);
		ImageHelper.setImage(mLogoImageView, item.logoUrl);

		itemView.setActivated(item.expanded);
	}

	private void onItemClicked(View v) {
		if (listener != null) {
			listener.onViewHolderBound(this);
		}
	}

	@Override
	public void recycle() {
		listener = null;
		ImageHelper.setImage(mLogoImageView, null);
	}
}
