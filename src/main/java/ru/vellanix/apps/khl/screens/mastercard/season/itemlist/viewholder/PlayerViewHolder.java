/*
 * Shows one player row in a RecyclerView list: name, role, image and rating. The constructor
 * inflates the row, binds the four views with ButterKnife and fixes the image focus point. bind
 * fills them from a PlayerItem and has no optional parts, so it overwrites every view on each
 * reuse.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.PlayerItem;

public final class PlayerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.subtitle)
    TextView mSubtitle;

    @BindView(R.id.logo)
    SimpleDraweeView mLogo;

    @BindView(R.id.points)
    TextView mPoints;

    /**
     * Static because it runs as the argument of super(...). That is why the null check guarding
     * inflation sits here.
     */
    private static View inflateItemView(ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        }
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_season_item_player, parent, false);
    }

    public void bind(final PlayerItem item) {
        if (item == null) {
            throw new NullPointerException("item is marked non-null but is null");
        }
        mTitle.setText(item.getName());
        mSubtitle.setText(item.getRole());
        ImageHelper.setImage(mLogo, item.getImageUrl());
        mPoints.setText(item.getRating());
    }

    public PlayerViewHolder(ViewGroup parent) {
        super(inflateItemView(parent));
        if (parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        }
        ButterKnife.bind(this, super.itemView);
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = mLogo.getHierarchy();
        // Top-centre focus point, so when the image is cropped its top edge stays visible.
        hierarchy.setActualImageFocusPoint(new PointF(0.5F, 0.0F));
    }
}
