/*
 * RecyclerView adapter for player items that sends row clicks to one listener and matches rows by
 * item id, both for stable ids and for diffing
 */
package ru.vellanix.apps.khl.screens.search;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.function.Consumer;

import recyclerview.BaseDiffAdapter;

final class PlayersAdapter extends BaseDiffAdapter {

    private Consumer listener;

    public PlayersAdapter() {
        super(true);
        // Paired with getItemId below, so each row keeps the id of its item across updates
        setHasStableIds(true);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindPlayer((PlayerViewHolder) holder, (PlayerItem) item, position);
    }

    protected void bindPlayer(PlayerViewHolder holder, PlayerItem item, int position) {
        // The holder gets a callback instead of a position, so the position is read when the click
        // happens
        holder.bind(item, this::notifyItemClicked);
    }

    @Override
    public long getItemId(int position) {
        return ((PlayerItem) getItem(position)).getId();
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerViewHolder(parent);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((PlayerViewHolder) holder);
    }

    /**
     * Looks the position up at click time; -1 (no position), positions past the current count and
     * clicks with no listener set are all ignored
     */
    private void notifyItemClicked(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position > -1 && position < getItemCount()) {
            if (listener != null) {
                listener.accept((PlayerItem) getItem(position));
            }
        }
    }

    /**
     * Holder cleanup runs before the base recycling, and onViewRecycled routes here
     */
    public void releaseHolder(PlayerViewHolder holder) {
        holder.recycle();
        super.onViewRecycled(holder);
    }

    public void setItemClickListener(Consumer listener) {
        this.listener = listener;
    }

    /**
     * Two rows are the same item when their ids are equal
     */
    @Override
    protected boolean areItemsTheSame(Object oldItem, Object newItem) {
        return hasSameId((PlayerItem) oldItem, (PlayerItem) newItem);
    }

    protected boolean hasSameId(PlayerItem oldItem, PlayerItem newItem) {
        return oldItem.getId() == newItem.getId();
    }
}
