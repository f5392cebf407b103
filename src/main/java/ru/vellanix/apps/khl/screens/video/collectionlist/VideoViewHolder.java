/*
 * Shows one video row. Butter Knife binds the title and image views in the constructor. bind sets
 * them from a VideoItem and installs a whole-row click handler that passes this holder to the
 * adapter's listener. recycle clears the listener and the handler.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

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

import ru.vellanix.apps.khl.screens.video.collectionlist.VideoItem;

/**
 * Row for a video item: a title and an image. Recyclable lets the adapter clear the click
 * listener on recycle.
 */
final class VideoViewHolder extends InflatedViewHolder implements Recyclable {

    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.title)
    TextView mTitle;

    private ViewHolderBoundListener listener;
    /**
     * One handler instance per holder, reused across binds.
     */
    private final View.OnClickListener clickListener = view -> onItemClick(view);

    public VideoViewHolder(ViewGroup parent) {
        super(R.layout.layout_collection_video, parent);
        ButterKnife.bind(this, itemView);
    }

    public void bind(VideoItem listItem, ViewHolderBoundListener listener) {
        mTitle.setText(listItem.getTitle());
        ImageHelper.setImage(mImage, listItem.getImage());
        this.listener = listener;
        // No handler is set for a null listener, so a click cannot reach onItemClick with listener
        // unset.
        itemView.setOnClickListener(listener == null ? null : clickListener);
    }

    private void onItemClick(View view) {
        // Runs only between a bind with a non-null listener and recycle.
        listener.onViewHolderBound(this);
    }

    @Override
    public void recycle() {
        listener = null;
        itemView.setOnClickListener(null);
    }
}
