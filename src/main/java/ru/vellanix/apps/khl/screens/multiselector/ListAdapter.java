/*
 * Adapter for the multiselector list: it builds ItemViewHolders, binds each to its Item with a
 * click callback, and turns a holder click back into the Item at that position for the registered
 * OnItemClickListener.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

final class ListAdapter extends SimpleListAdapter<Item, ItemViewHolder> {

    interface OnItemClickListener {
        void onItemClick(Item item);
    }

    private OnItemClickListener mItemClickListener;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ItemViewHolder holder, Item item, int position) {
        holder.bind(item, this::onItemClick);
    }

    @Override
    protected boolean areItemsSame(Item oldItem, Item newItem) {
        // Rows with equal ids, including two null ids, count as the same item when the list is
        // updated.
        return TextUtils.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        holder.unbind();
        super.onViewRecycled(holder);
    }

    private void onItemClick(@NonNull RecyclerView.ViewHolder holder) {
        final int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 while the holder is being removed or the data has changed
        // without a new layout, so such clicks and any position past the end are dropped.
        if (mItemClickListener != null && position > -1 && position < getItemCount()) {
            mItemClickListener.onItemClick(getItem(position));
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
