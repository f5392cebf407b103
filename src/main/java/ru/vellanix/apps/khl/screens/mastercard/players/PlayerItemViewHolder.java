/*
 * Shows one player row with logo, position, name, role and points. The click listener is installed
 * once in the constructor and reads whatever listener the last bind stored, calling it with this
 * holder; recycle drops that listener and clears the logo so a recycled row neither reports clicks
 * nor keeps the old image.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recyclerview.ViewHolderBoundListener;

import recycling.Recyclable;

import ru.mirerix.khl.R;

final class PlayerItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    @BindView(R.id.logo) protected SimpleDraweeView mLogoImageView;
    @BindView(R.id.position) protected TextView mPositionTextView;
    @BindView(R.id.name) protected TextView mNameTextView;
    @BindView(R.id.role) protected TextView mRoleTextView;
    @BindView(R.id.points) protected TextView mPointsTextView;

    private ViewHolderBoundListener listener;

    private void onItemClick(View v) {
        ViewHolderBoundListener l = this.listener;
        if (l != null) {
            l.onViewHolderBound(this);
        }
    }

    @Override
    public void recycle() {
        this.listener = null;
        ImageHelper.setImage(mLogoImageView, null);
    }

    void bind(PlayerItemData data, @Nullable ViewHolderBoundListener l) {

        // May be null, in which case clicks on the row are ignored.
        this.listener = l;

        mPositionTextView.setText(data.position);
        mNameTextView.setText(data.name);
        mRoleTextView.setText(data.role);
        mPointsTextView.setText(data.points);

        ImageHelper.setImage(mLogoImageView, data.logoUrl);
    }

    PlayerItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_players_item_player, parent, false));
        ButterKnife.bind(this, itemView);

        GenericDraweeHierarchy hierarchy = mLogoImageView.getHierarchy();
        // FOCUS_CROP with focus point (0.5, 0.0) fills the view and keeps the top centre of the
        // logo visible when it is cropped.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0.0f));

        itemView.setOnClickListener(this::onItemClick);
    }
}
