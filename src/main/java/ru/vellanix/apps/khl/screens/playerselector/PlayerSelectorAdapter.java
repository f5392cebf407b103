/*
 * Diff-based adapter for PlayerItem rows. Items count as the same row when their ids match, and
 * each row is a PlayerViewHolder. A tap on a row is turned back into its PlayerItem and passed to
 * the OnItemClickListener.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recyclerview.BaseDiffAdapter;

final class PlayerSelectorAdapter extends BaseDiffAdapter {

    private OnItemClickListener listener;

    /**
     * Called by the holder on click. The position check skips holders that are no longer placed,
     * for which getAdapterPosition gives -1, and positions beyond the current list.
     */
    private void dispatchItemClick(RecyclerView.ViewHolder holder) {
        if (listener != null) {
            final int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition > -1 && adapterPosition < getItemCount()) {
                listener.onItemClick((PlayerItem) getItem(adapterPosition));
            }
        }
    }

    @Override
    protected boolean areItemsTheSame(final Object oldItem, final Object newItem) {
        return isSameItem((PlayerItem) oldItem, (PlayerItem) newItem);
    }

    /**
     * Only the id is compared, so an item whose selected state or name changes still counts as the
     * same row.
     */
    protected boolean isSameItem(final PlayerItem oldItem, final PlayerItem newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder holder, final Object item, final int position) {
        // These casts link the untyped base class to the typed overload. An item that is not a
        // PlayerItem, or a holder that is not a PlayerViewHolder, throws ClassCastException.
        bindItem((PlayerViewHolder) holder, (PlayerItem) item, position);
    }

    protected void bindItem(final PlayerViewHolder holder, final PlayerItem newItem, final int position) {
        holder.bind(newItem, this::dispatchItemClick);
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new PlayerViewHolder(parent);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(PlayerItem item);
    }
}
