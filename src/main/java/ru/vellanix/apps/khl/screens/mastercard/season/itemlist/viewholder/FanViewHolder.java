/*
 * Shows one fan row in a RecyclerView list with a name, an image and a rating, and marks the
 * current user's row with a gradient border. The constructor inflates the layout, binds the views
 * through ButterKnife and sets the image focus point once. bind then fills the views from a
 * FanItem each time the holder is reused.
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

import ru.vellanix.apps.khl.screens.mastercard.fans.GradientBorderDrawable;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.FanItem;

public final class FanViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.logo)
    SimpleDraweeView mLogo;

    @BindView(R.id.points)
    TextView mPoints;

    /**
     * Created lazily on the first user row and kept for later binds of this holder.
     */
    private GradientBorderDrawable highlight;

    private static View inflateItemView(ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        }
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_season_item_fan, parent, false);
    }

    public void bind(final FanItem item) {
        if (item == null) {
            throw new NullPointerException("item is marked non-null but is null");
        }
        mTitle.setText(item.getName());
        ImageHelper.setImage(mLogo, item.getImageUrl());
        mPoints.setText(item.getRating());
        // Holders are recycled, so a non-user item must clear the background. Otherwise it would
        // keep the highlight from an earlier user row.
        if (item.isUser()) {
            if (highlight == null) {
                highlight = new GradientBorderDrawable(itemView.getContext());
            }
            itemView.setBackground(highlight);
        } else {
            itemView.setBackground(null);
        }
    }

    public FanViewHolder(final ViewGroup parent) {
        super(inflateItemView(parent));
        if (parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        }
        ButterKnife.bind(this, super.itemView);
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = mLogo.getHierarchy();
        // The focus point is centred horizontally and a quarter of the way down from the top, so
        // cropping keeps the upper part of the image.
        hierarchy.setActualImageFocusPoint(new PointF(0.5F, 0.25F));
    }
}
