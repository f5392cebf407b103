/*
 * Shows one selectable team row with its name and logo, and turns a click on the row into a
 * callback to the listener supplied by the last bind. The adapter calls bind with the item and a
 * listener, and the click handler forwards this holder to that listener. recycle clears the
 * listener, so a recycled row stops reporting clicks.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recycling.Recyclable;

import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

final class SelectionVariantViewHolder
        extends RecyclerView.ViewHolder
        implements Recyclable {

    private static View inflateView(ViewGroup parent) {

        return LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_checkable_teams_selector_item, parent, false);
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.image)
    SimpleDraweeView mImage;

    private ViewHolderBoundListener mListener;

    public SelectionVariantViewHolder(ViewGroup parent) {
        super(inflateView(parent));
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this::onClicked);
    }

    /**
     * Reads the field once into a local, so the null check and the call see the same listener.
     */
    private void onClicked(View view) {

        ViewHolderBoundListener listener = mListener;
        if (listener != null) {
            listener.onViewHolderBound(this);
        }
    }

    @Override
    public void recycle() {
        mListener = null;
    }

    public void bind(TeamItem item, ViewHolderBoundListener viewHolderBoundListener) {

        mListener = viewHolderBoundListener;

        mTitle.setText(item.getName());

        // the bundled logo is shown from resources instead of being loaded as an image url
        if (item.getImage() == TeamItem.defaultImage) {
            mImage.setImageResource(R.drawable.khl_logo);
        } else {
            ImageHelper.setImage(mImage, item.getImage());
        }

        // The activated state marks the selected team. It is set on every bind because holders are
        // reused for other items.
        itemView.setActivated(item.isSelected());
    }
}
