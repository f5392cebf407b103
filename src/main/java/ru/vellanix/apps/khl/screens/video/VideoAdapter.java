package ru.vellanix.apps.khl.screens.video;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import recycling.Recyclable2;
import recyclerview.BaseDiffAdapter;
import recyclerview.InflatedViewHolder;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;

import java.util.Map;

/**
 * Each row type is keyed by ItemType; rows are matched by id when the list changes.
 */
final class VideoAdapter extends BaseDiffAdapter<Item, InflatedViewHolder> {

    private final VideoCollectionViewHolder.VideoCollectionListener collectionListener = new VideoCollectionViewHolder.VideoCollectionListener() {
        @Override
        public void onHeaderClick(final RecyclerView.ViewHolder holder) {
            // The position can be -1 or stale while a change is animating, so the click is checked
            // against the current item count before lookup.
            final int adapterPosition = holder.getAdapterPosition();
            if (listener != null && adapterPosition > -1 && adapterPosition < getItemCount()) {
                final Item item = getItemAt(adapterPosition);
                if (item.getItemType() == ItemType.VIDEO_COLLECTION) {
                    listener.onCollectionClick((VideoCollectionItem) item);
                }
            }
        }

        @Override
        public void onItemClick(final RecyclerView.ViewHolder holder, final CollectionContentItem playlistCardItem) {
            final int adapterPosition = holder.getAdapterPosition();
            if (listener != null && adapterPosition > -1 && adapterPosition < getItemCount()) {
                final Item item = getItemAt(adapterPosition);
                if (item.getItemType() == ItemType.VIDEO_COLLECTION) {
                    listener.onCollectionItemClick((VideoCollectionItem) item, playlistCardItem);
                }
            }
        }
    };
    /**
     * Shared with every collection holder, so inner scroll offsets outlast holder reuse.
     */
    private final Map scrollPositions;
    private Listener listener;

    public VideoAdapter(final Map scrollPositions) {
        super();
        this.scrollPositions = scrollPositions;
    }

    /**
     * Equal ids count as the same row even when the contents differ; content changes are then
     * handled as updates.
     */
    @Override
    protected boolean areItemsTheSame(final Item oldItem, final Item newItem) {
        return AndroidUtils.equalsNullSafe(oldItem.getId(), newItem.getId());
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).getItemType().getViewType();
    }

    public Item getItemAt(final int position) {
        return super.getItem(position);
    }

    @Override
    protected void bindItem(final InflatedViewHolder vh, final Item item, final int position) {
        final ItemType itemType = item.getItemType();
        switch (itemType) {
            case VIDEO_COLLECTION:
                ((VideoCollectionViewHolder) vh).bind((VideoCollectionItem) item, collectionListener);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public InflatedViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ItemType itemType = ItemType.fromOrdinal(viewType);
        switch (itemType) {
            case VIDEO_COLLECTION:
                return new VideoCollectionViewHolder(parent, scrollPositions);
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public void onViewRecycled(final InflatedViewHolder holder) {
        recycleHolder(holder);
    }

    /**
     * Public so the owner can release holders that never go through normal recycling; Recyclable2
     * holders also free their own state.
     */
    public void recycleHolder(final InflatedViewHolder vh) {
        super.onViewRecycled(vh);
        if (vh instanceof Recyclable2) {
            ((Recyclable2) vh).recycle();
        }
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCollectionClick(final VideoCollectionItem c);

        void onCollectionItemClick(final VideoCollectionItem c, final CollectionContentItem item);
    }
}
