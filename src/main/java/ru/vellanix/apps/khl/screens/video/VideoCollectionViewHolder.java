/*
 * Shows one video collection as a header plus a horizontally scrolling, snapping row of items, and
 * remembers how far each collection was scrolled. A map of scroll positions, keyed by collection
 * id, is handed in by the creator and may be shared with other holders. recycle() writes the first
 * visible position into the map, and bind() reads it back to restore the row. Header and item
 * clicks go to the listener given in bind(), and recycle() clears it.
 */
package ru.vellanix.apps.khl.screens.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

import recycling.Recyclable;

import recyclerview.CenterSnapHelper;
import recyclerview.InflatedViewHolder;
import recyclerview.SpacingItemDecoration;

import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionAdapter;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;

final class VideoCollectionViewHolder extends InflatedViewHolder implements Recyclable {

    @BindView(R.id.items)
    RecyclerView mContentView;
    @BindView(R.id.header)
    TextView mHeader;

    /**
     * Raw map from collection id to the first visible item position; recycle() writes it and
     * bind() reads it.
     */
    private final Map scrollPositions;

    private final LinearLayoutManager layoutManager;
    private final SnapHelper snapHelper = new CenterSnapHelper();
    /**
     * One adapter per holder, kept across binds; bind() only swaps its items.
     */
    private CollectionAdapter collectionAdapter = new CollectionAdapter();

    private VideoCollectionListener listener;

    private String collectionId;

    public VideoCollectionViewHolder(ViewGroup parent, Map scrollPositions) {
        super(R.layout.layout_video_collection, parent);
        this.scrollPositions = scrollPositions;
        ButterKnife.bind(this, itemView);
        layoutManager = new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mContentView.setLayoutManager(layoutManager);
        mContentView.setAdapter(collectionAdapter);
        // getDimension returns a float in pixels; the int cast truncates it.
        int halfSpacing = (int) mContentView.getContext().getResources().getDimension(R.dimen.video_collection_items_half_spacing);
        SpacingItemDecoration decoration = new SpacingItemDecoration(halfSpacing, 0, halfSpacing, 0);
        mContentView.addItemDecoration(decoration);

        // Attaching the snap helper installs its fling and scroll handling on the row, so it must
        // follow setting the layout manager.
        snapHelper.attachToRecyclerView(mContentView);
    }

    @Override
    public void recycle() {
        // Clearing both listeners stops clicks on a recycled row from reaching a screen that no
        // longer owns it.
        this.listener = null;
        this.collectionAdapter.setOnItemClickListener(null);
        layoutManager.findFirstVisibleItemPosition();
        // Nothing is stored before the first bind(), since there is no id to key by yet.
        if (collectionId != null) {
            scrollPositions.put(collectionId, layoutManager.findFirstVisibleItemPosition());
        }
    }

    public void bind(VideoCollectionItem item, VideoCollectionListener listener) {
        this.collectionId = item.getId();
        mHeader.setText(item.getTitle());
        collectionAdapter.setItems(item.getVideos());
        this.listener = listener;
        // Set again on every bind because recycle() clears it.
        collectionAdapter.setOnItemClickListener(clicked -> onItemClick(clicked));
        mHeader.setOnClickListener((x) -> onHeaderClick(x));

        int position = 0;
        if (scrollPositions.containsKey(collectionId)) {
            // The raw map returns Object, which the cast unboxes. If nothing was stored for this
            // id, the row starts at 0. Example: scrolled to item 5, recycled, rebound, so the row
            // jumps to 5 with no offset.
            position = (int) scrollPositions.get(collectionId);
        }

        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    private void onHeaderClick(View view) {
        if (listener != null) {
            listener.onHeaderClick(this);
        }
    }

    private void onItemClick(CollectionContentItem clicked) {
        if (listener != null) {
            listener.onItemClick(this, clicked);
        }
    }

    /**
     * Callbacks receive the holder itself so the receiver can look up which collection was
     * clicked.
     */
    interface VideoCollectionListener {

        void onHeaderClick(RecyclerView.ViewHolder holder);

        void onItemClick(RecyclerView.ViewHolder holder, CollectionContentItem items);

    }
}
