/*
 * List adapter for the video screen, whose rows are video collections. Only the VIDEO_COLLECTION
 * type is supported, and any other type throws Impossibru when a view is created or bound. Each
 * collection holder gets the shared map of first visible positions, keyed by playlist id. All
 * holders report clicks to the single mCollectionListener. That listener finds the outer row by
 * adapter position at click time and forwards to the optional Listener.
 */
package ru.vellanix.apps.khl.screens.video;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

final class ListAdapter extends SimpleListAdapter<Item, SimpleViewHolder> {

    /**
     * The caller's map is kept by reference and handed to every collection holder, so all of them
     * write to and read from the same entries.
     */
    private final Map<String/*playlist id*/, Integer/*position*/> mFirstVisiblePositions;

    /**
     * May be null, and clicks are then ignored.
     */
    private Listener mListener;

    public ListAdapter(@NonNull final Map<String/*playlist id*/, Integer/*position*/> firstVisiblePositions) {
        mFirstVisiblePositions = firstVisiblePositions;
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // viewType comes from getItemViewType, which returns the item type's getViewType value.
        final ItemType enumViewType = ItemType.fromOrdinal(viewType);
        switch (enumViewType) {
            case VIDEO_COLLECTION: {
                return new VideoCollectionViewHolder(parent, mFirstVisiblePositions);
            }
            default:
                throw new Impossibru();
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleViewHolder holder, final Item item, final int position) {
        final ItemType enumViewItemType = item.getItemType();
        // The holder type was chosen from the same item type in onCreateViewHolder, so the casts
        // below match.
        switch (enumViewItemType) {
            case VIDEO_COLLECTION: {
                ((VideoCollectionViewHolder)holder).bind((VideoCollectionItem)item, mCollectionListener);
                break;
            }
            default: throw new Impossibru();
        }
    }

    @Override
    public void onViewRecycled(@NonNull SimpleViewHolder holder) {
        super.onViewRecycled(holder);
        // A holder that implements Bindable is unbound when recycled, before it is reused for
        // another item.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    @Override
    protected boolean areItemsSame(@NonNull final Item oldItem, @NonNull final Item newItem) {
        // Rows count as the same item when their ids match, and ObjectsCompat.equals also treats
        // two null ids as equal.
        return ObjectsCompat.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position).getItemType().getViewType();
    }

    @NonNull
    @Override
    public Item getItem(final int position) {
        // Overridden only to declare the result @NonNull.
        return super.getItem(position);
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }

    /**
     * A single instance serves every row, and the row is looked up when a click happens rather
     * than at bind time, so it stays correct after items move.
     */
    private final VideoCollectionViewHolder.VideoCollectionListener mCollectionListener = new VideoCollectionViewHolder.VideoCollectionListener() {

        @Override
        public void onItemClick(@NonNull final RecyclerView.ViewHolder viewHolder, @NonNull final CollectionContentItem item) {
            // getAdapterPosition is -1 while the row is removed or its position is pending, which
            // the bounds check rejects.
            final int position = viewHolder.getAdapterPosition();
            if (mListener == null || position < 0 || position >= getItemCount()) {
                return;
            }
            final Item rawItem = getItem(position);
            final ItemType enumViewItemType = rawItem.getItemType();
            if (enumViewItemType == ItemType.VIDEO_COLLECTION) {
                mListener.onCollectionItemClick((VideoCollectionItem) rawItem, item);
            }
        }

        @Override
        public void onHeaderClick(@NonNull final RecyclerView.ViewHolder viewHolder) {
            // The same position checks as item clicks, for a click on the collection header.
            final int position = viewHolder.getAdapterPosition();
            if (mListener == null || position < 0 || position >= getItemCount()) {
                return;
            }
            final Item rawItem = getItem(position);
            final ItemType enumViewItemType = rawItem.getItemType();
            if (enumViewItemType == ItemType.VIDEO_COLLECTION) {
                mListener.onCollectionClick((VideoCollectionItem) rawItem);
            }
        }
    };

    /**
     * Receives clicks on a tile inside a collection, or on the collection itself.
     */
    public interface Listener {

        void onCollectionItemClick(@NonNull final VideoCollectionItem collection, @NonNull final CollectionContentItem item);

        void onCollectionClick(@NonNull final VideoCollectionItem collection);
    }
}
