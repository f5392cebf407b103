/*
 * Shows one playlist row. Butter Knife binds the image, size and title views in the constructor.
 * bind fills those views from a PlaylistItem and routes whole-row clicks to the adapter's
 * listener, passing this holder. recycle clears both the listener and the row's click handler.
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

import ru.vellanix.apps.khl.screens.video.collectionlist.PlaylistItem;

/**
 * Row for a playlist item. Recyclable lets the adapter drop the click listener when the row is
 * recycled.
 */
final class PlaylistViewHolder extends InflatedViewHolder implements Recyclable {

    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.size)
    TextView mPlaylistSize;
    @BindView(R.id.title)
    TextView mTitle;

    private ViewHolderBoundListener listener;
    /**
     * One handler instance is built per holder and reused on every bind.
     */
    private final View.OnClickListener clickListener = view -> onItemClick(view);

    public PlaylistViewHolder(ViewGroup parent) {
        super(R.layout.layout_collection_playlist, parent);
        ButterKnife.bind(this, itemView);
    }

    public void bind(PlaylistItem listItem, ViewHolderBoundListener listener) {
        ImageHelper.setImage(mImage, listItem.getImage());
        mPlaylistSize.setText(listItem.getVideoCount());
        mTitle.setText(listItem.getTitle());
        this.listener = listener;
        // A null listener installs no click handler, so onItemClick only runs while a non-null
        // listener is stored.
        itemView.setOnClickListener(listener == null ? null : clickListener);
    }

    private void onItemClick(View view) {
        // Only reachable between a bind with a non-null listener and the next recycle, since
        // recycle removes the handler as well.
        listener.onViewHolderBound(this);
    }

    @Override
    public void recycle() {
        listener = null;
        itemView.setOnClickListener(null);
    }

}
