/*
 * Shows list rows in a RecyclerView and passes taps on video and playlist rows to an optional
 * listener. getItemViewType reports each row's ItemType ordinal, and onCreateViewHolder turns that
 * ordinal back into a type to build a VideoViewHolder, a PlaylistViewHolder or a plain progress
 * holder. bindItem hands each row to bindViewHolder, which casts row and holder to the matching
 * pair. areItemsTheSame treats two rows as the same when their ids are equal.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.ObjectsCompat;

import recyclerview.BaseDiffAdapter;
import recyclerview.InflatedViewHolder;

import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

final class PlaylistAdapter extends BaseDiffAdapter {

    /**
     * Null until setClickListener is called; while it is null, taps are ignored.
     */
    private ItemClickListener listener;

    @Override
    public InflatedViewHolder onCreateViewHolder(final ViewGroup parent, final int typeOrdinal) {
        // Undoes getItemViewType, e.g. ordinal 2 gives PROGRESS.
        final ItemType type = ItemType.fromOrdinal(typeOrdinal);
        final InflatedViewHolder viewHolder;
        switch (type) {
            case VIDEO: {
                viewHolder = new VideoViewHolder(parent);
                break;
            }
            case PLAYLIST: {
                viewHolder = new PlaylistViewHolder(parent);
                break;
            }
            case PROGRESS: {
                // A progress row carries no data, so a plain holder around the progress layout is
                // enough and binding leaves it as is.
                viewHolder = new InflatedViewHolder(R.layout.feed_progress_item, parent);
                break;
            }
            default: {
                throw new AssertionFailure();
            }
        }
        return viewHolder;
    }

    @SuppressWarnings({"unchecked"})
    protected void bindViewHolder(final InflatedViewHolder holder, final Item item, final int position) {
        // The casts below hold because this holder was created from the same row type that
        // getItemViewType reported for this position.
        final ItemType type = item.getType();
        switch (type) {
            case VIDEO: {
                final VideoItem videoItem = (VideoItem) item;
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                // The callback gets the holder, not the row, so the tapped row is looked up from
                // the holder's position at tap time.
                videoViewHolder.bind(videoItem, videoViewHolder1 -> dispatchClick(videoViewHolder1));
                break;
            }
            case PLAYLIST: {
                final PlaylistItem playlistItem = (PlaylistItem) item;
                final PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
                playlistViewHolder.bind(playlistItem, videoViewHolder1 -> dispatchClick(videoViewHolder1));
                break;
            }
            case PROGRESS: {
                break;
            }
            default: {
                throw new AssertionFailure();
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        final Item item = (Item) getItem(position);
        return item.getType().getOrdinal();
    }

    @Override
    protected boolean areItemsTheSame(final Object oldItem, final Object newItem) {
        return isSameItem((Item) oldItem, (Item) newItem);
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder viewHolder, final Object item, final int pos) {
        bindViewHolder((InflatedViewHolder) viewHolder, (Item) item, pos);
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        recycleViewHolder((InflatedViewHolder) holder);
    }

    public void recycleViewHolder(final InflatedViewHolder holder) {
        // The base class handles the holder first, then holders that implement Recyclable get
        // their own recycle call.
        super.onViewRecycled(holder);
        if (holder instanceof recycling.Recyclable) {
            ((recycling.Recyclable) holder).recycle();
        }
    }

    private void dispatchClick(final RecyclerView.ViewHolder holder) {
        final int adapterPosition = holder.getAdapterPosition();
        if (listener != null) {
            // Position -1 means the holder has no adapter position; together with the upper bound
            // this keeps getItem within range.
            if (adapterPosition > -1 && adapterPosition < getItemCount()) {
                final Item item = (Item) getItem(adapterPosition);
                listener.onItemClick(item);
            }
        }
    }

    protected boolean isSameItem(final Item oldItem, final Item newItem) {
        // Only ids are compared, and ObjectsCompat.equals also counts two null ids as equal.
        return ObjectsCompat.equals(oldItem.getId(), newItem.getId());
    }

    public void setClickListener(final ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {

        void onItemClick(Item item);
    }
}
