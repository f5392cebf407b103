/*
 * Holds one team row: it inflates the team layout, binds its views with ButterKnife and fills them
 * from TeamItemData. A click is passed to the listener given in bind through onViewHolderBound.
 * recycle drops that listener and sets the logo image to null, so a reused holder reports no stale
 * clicks.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;
import recyclerview.ViewHolderBoundListener;
import recycling.Recyclable;
import ru.mirerix.khl.R;

final class TeamItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {
    @BindView(R.id.name)
    protected TextView mNameTextView;

    @BindView(R.id.logo)
    protected SimpleDraweeView mLogoImageView;

    @BindView(R.id.location)
    protected TextView mLocationTextView;

    private ViewHolderBoundListener listener;

    TeamItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_fans_item_team, parent, false));
        ButterKnife.bind(this, itemView);
        // The click handler is set only once, here; bind only replaces the listener that the
        // handler calls.
        itemView.setOnClickListener(this::notifyClick);
    }

    private void notifyClick(View unused) {
        if (listener != null) {
            listener.onViewHolderBound(this);
        }
    }

    @Override
    public void recycle() {
        listener = null;
        ImageHelper.setImage(mLogoImageView, null);
    }

    /**
     * Keeps the listener for clicks until recycle is called. The row's activated state follows
     * data.expanded.
     */
    void bind(TeamItemData data, ViewHolderBoundListener listener) {
        this.listener = listener;

        mNameTextView.setText(data.name);
        mLocationTextView.setText(data.location);
        ImageHelper.setImage(mLogoImageView, data.logoUrl);

        itemView.setActivated(data.expanded);
    }
}
