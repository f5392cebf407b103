/*
 * Shows one block header row in a RecyclerView list. The constructor inflates the row layout and
 * binds its position, title, subtitle and logo views through ButterKnife, then bind copies a
 * BlockHeaderItem into those views. The holder keeps no item state, so each bind rewrites every
 * bound view.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder;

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

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.BlockHeaderItem;

public final class BlockHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.position)
    TextView mPosition;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.subtitle)
    TextView mSubtitle;

    @BindView(R.id.logo)
    SimpleDraweeView mLogo;

    /**
     * Static because it runs inside the super(...) call, and Java allows no statement before that
     * call. The parent supplies layout params, but attachToRoot is false because RecyclerView
     * attaches rows itself.
     */
    private static View inflateItemView(final ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        }
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_season_item_block_header, parent, false);
    }

    public void bind(final BlockHeaderItem item) {
        if (item == null) {
            throw new NullPointerException("item is marked non-null but is null");
        }
        // Appends a dot to the position, so a position of 3 reads "3.".
        mPosition.setText(item.getPosition() + ".");
        mTitle.setText(item.getTitle());
        mSubtitle.setText(item.getSubtitle());
        ImageHelper.setImage(mLogo, item.getLogoUrl());
    }

    public BlockHeaderViewHolder(ViewGroup parent) {
        super(inflateItemView(parent));
        if (parent == null) {
            throw new NullPointerException("parent is marked non-null but is null");
        }
        ButterKnife.bind(this, super.itemView);
    }
}
