/*
 * Holder for a leader row showing name, points and logo; unlike the fan row it has no position
 * field and never changes its background.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;
import recycling.Recyclable;
import ru.mirerix.khl.R;

final class LeaderItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    @BindView(R.id.name)
    protected TextView mNameTextView;

    @BindView(R.id.logo)
    protected SimpleDraweeView mLogoImageView;

    @BindView(R.id.points)
    protected TextView mPointsTextView;

    void bind(final LeaderItemData data) {
        mNameTextView.setText(data.name);
        mPointsTextView.setText(data.points);
        ImageHelper.setImage(mLogoImageView, data.logoUrl);
    }

    @Override
    public void recycle() {
        // Passing null clears the logo so a released holder drops the previous row's image.
        ImageHelper.setImage(mLogoImageView, null);
    }

    LeaderItemViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_fans_item_leader, parent, false));
        // The bound fields are null until this binding runs.
        ButterKnife.bind(this, itemView);
    }
}
