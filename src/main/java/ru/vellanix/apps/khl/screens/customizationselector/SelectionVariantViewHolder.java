package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import recycling.Recyclable2;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

/**
 * Row for one team or the default variant; a click reports the holder to the bound listener.
 */
final class SelectionVariantViewHolder extends RecyclerView.ViewHolder implements Recyclable2 {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.image)
    SimpleDraweeView mImage;

    private ViewHolderBoundListener listener;

    private static View inflateItemView(ViewGroup parent) {
        Context context = parent.getContext();
        return LayoutInflater.from(context).inflate(R.layout.layout_checkable_teams_selector_item, parent, false);
    }

    public SelectionVariantViewHolder(ViewGroup parent) {
        super(inflateItemView(parent));
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(View view) {
        if (listener != null)
            listener.onViewHolderBound(this);
    }

    /**
     * Drops the listener so a recycled holder never reports clicks for a previous item.
     */
    @Override
    public void recycle() {
        this.listener = null;
    }

    public void bind(SelectionVariantItem item, ViewHolderBoundListener listener) {
        this.listener = listener;
        mTitle.setText(item.getTitle());
        // The default variant is recognised by identity with the LOGO_URI constant and uses the
        // bundled logo instead of loading an image.
        if (item.getSubtitle() == SelectionVariantItem.LOGO_URI) {
            mImage.setImageResource(R.drawable.khl_logo);
        } else {
            ImageHelper.setImage(mImage, item.getSubtitle());
        }
        itemView.setActivated(item.isSelected());
    }
}
