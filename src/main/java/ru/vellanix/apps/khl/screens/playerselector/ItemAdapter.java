/*
 * List adapter for the player picker: it builds player rows, binds each one with a click callback
 * and reports a click as the item at the tapped position to one optional listener. Row identity
 * for list updates rests on the player id alone.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

final class ItemAdapter extends SimpleListAdapter<PlayerItem, PlayerViewHolder> {

    interface OnItemClickListener {

        void onItemClick(PlayerItem item);

    }

    private OnItemClickListener mItemClickListener;

    @Override
     public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayerViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(PlayerViewHolder holder, PlayerItem item, int position) {
        holder.bind(item, this::onHolderViewClick);

    }

    @Override
    protected boolean areItemsSame(PlayerItem oldItem, PlayerItem newItem) {
        // The same id means the same row even when name or selection changed.
        return oldItem.getId() == newItem.getId();
    }

    private void onHolderViewClick(RecyclerView.ViewHolder holder) {
        if (mItemClickListener != null) {
            final int position = holder.getAdapterPosition();
            // getAdapterPosition gives -1 while the holder has no position, and the list may have
            // shrunk since binding, so only in-range positions reach the listener.
            if (position > -1 && position < getItemCount()) {
                mItemClickListener.onItemClick(getItem(position));
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
