/*
 * Shows one video row with a title and an image in an inflated layout. bind fills both and keeps
 * the listener that a row click reports this holder to. recycle clears the listener and the click
 * handler, so a reused row does not notify an old listener.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recycling.Recyclable;

import recyclerview.InflatedViewHolder;
import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

final class VideoViewHolder extends InflatedViewHolder implements Recyclable {

    @BindView(R.id.image)
    SimpleDraweeView mImage;

    @BindView(R.id.title)
    TextView mTitle;

    private ViewHolderBoundListener boundListener;

    private final View.OnClickListener itemClickListener = v -> onItemClick(v);

    public VideoViewHolder(final ViewGroup parent) {
        super(R.layout.layout_playlist_video, parent);
        // Fills the view fields that bind writes to, so it must run first.
        ButterKnife.bind(this, itemView);
    }


    public void bind(final VideoItem item, final ViewHolderBoundListener boundListener) {
        mTitle.setText(item.getTitle());
        ImageHelper.setImage(mImage, item.getImage());

        this.boundListener = boundListener;
        // With a null listener the row gets no click handler, which keeps onItemClick from calling
        // a null listener.
        itemView.setOnClickListener(boundListener == null ? null : itemClickListener);
    }

    private void onItemClick(final View view) {
        boundListener.onViewHolderBound(this);
    }

    @Override
    public void recycle() {
        boundListener = null;
        itemView.setOnClickListener(null);
    }
}
