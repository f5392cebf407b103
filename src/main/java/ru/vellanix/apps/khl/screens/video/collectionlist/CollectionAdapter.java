/*
 * Drives a mixed list of video, playlist and "show all" rows, using each item's ItemType both as
 * the RecyclerView view type and to pick the holder class to create and bind. Each holder gets a
 * callback that hands the clicked holder back to handleItemClick. handleItemClick looks up the
 * item at the holder's current adapter position and passes it to the listener given to
 * setOnItemClickListener. Items count as the same row when their ids match. On recycle, holders
 * that implement Recyclable drop their callback.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.ObjectsCompat;

import recyclerview.BaseDiffAdapter;
import recyclerview.InflatedViewHolder;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import recycling.Recyclable;

import ru.vellanix.apps.khl.screens.video.collectionlist.PlaylistItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.VideoItem;

public final class CollectionAdapter extends BaseDiffAdapter {

    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemViewType(int position) {
        // The int returned here comes back as viewType in onCreateViewHolder, so toInt and
        // ItemType.fromInt must map each type back to itself. Every item must be a
        // CollectionContentItem, or the cast throws.
        return ((CollectionContentItem) getItem(position)).getItemType().toInt();
    }

    @Override
    protected boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameId((CollectionContentItem) oldItem, (CollectionContentItem) newItem);
    }

    protected boolean isSameId(CollectionContentItem oldCollectionItem, CollectionContentItem newCollectionItem) {
        // ObjectsCompat.equals also returns true when both ids are null, so two id-less items are
        // diffed as the same row.
        return ObjectsCompat.equals(oldCollectionItem.getId(), newCollectionItem.getId());
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindViewHolder((InflatedViewHolder) holder, (CollectionContentItem) item, position);
    }

    /**
     * The casts rely on the holder having been created by onCreateViewHolder for the same ItemType
     * as the item. For example, a VIDEO item bound to a PlaylistViewHolder would throw
     * ClassCastException.
     */
    protected void bindViewHolder(InflatedViewHolder holder, CollectionContentItem listItem, int position) {
        ItemType type = listItem.getItemType();
        switch (type) {
            case VIDEO:
                ((VideoViewHolder) holder).bind((VideoItem) listItem, viewHolder -> handleItemClick(viewHolder));
                break;
            case PLAYLIST:
                ((PlaylistViewHolder) holder).bind((PlaylistItem) listItem, viewHolder -> handleItemClick(viewHolder));
                break;
            case SHOW_ALL:
                ((ShowAllViewHolder) holder).bind(viewHolder -> handleItemClick(viewHolder));
                break;
            default:
                // Reached only for an ItemType with no case above.
                throw new AssertionFailure();
        }
    }

    @Override
    public InflatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemType type = ItemType.fromInt(viewType);
        switch (type) {
            case VIDEO:
                return new VideoViewHolder(parent);
            case PLAYLIST:
                return new PlaylistViewHolder(parent);
            case SHOW_ALL:
                return new ShowAllViewHolder(parent);
            default:
                throw new AssertionFailure();
        }
    }

    /**
     * This calls super.onViewRecycled rather than this.onViewRecycled, because the override below
     * delegates here and would otherwise recurse.
     */
    public void onViewHolderRecycled(InflatedViewHolder holder) {
        // Recyclable holders drop their click listener here, so recycled rows hold no adapter
        // callback.
        super.onViewRecycled(holder);
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewHolderRecycled((InflatedViewHolder) holder);
    }

    private void handleItemClick(RecyclerView.ViewHolder viewHolder) {
        // getAdapterPosition gives -1 (NO_POSITION) while the holder's position is unknown. The
        // range check skips that case and any position no longer inside the current list.
        int itemPosition = viewHolder.getAdapterPosition();
        if (onItemClickListener != null && itemPosition > -1 && itemPosition < getItemCount()) {
            CollectionContentItem item = (CollectionContentItem) getItem(itemPosition);
            onItemClickListener.onItemClick(item);
        }
    }

    /**
     * Passing null makes later clicks do nothing, because handleItemClick checks the listener
     * first.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(CollectionContentItem item);
    }

}
