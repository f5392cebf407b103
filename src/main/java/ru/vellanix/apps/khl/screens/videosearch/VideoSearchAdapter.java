/*
 * Shows filter items in a RecyclerView list and reports taps on them to one optional listener.
 * Each bound holder gets a callback into dispatchItemClick, which maps the holder back to its
 * current item. For list diffing, two items count as the same item when their ids are equal.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recyclerview.BaseDiffAdapter;

final class VideoSearchAdapter extends BaseDiffAdapter<FilterItem, ItemViewHolder> {

    public interface ItemClickListener {
        void onItemClick(FilterItem filterItem);
    }

    private ItemClickListener mItemClickListener;

    /**
     * getAdapterPosition gives -1 when the holder has no current position. Taps at that moment,
     * taps with no listener set, and positions past the end of the list are all dropped.
     */
    private void dispatchItemClick(RecyclerView.ViewHolder vh) {
        final int position = vh.getAdapterPosition();
        if (mItemClickListener != null &&
                position > -1 && position < getItemCount()) {
            final FilterItem item = getItem(position);
            mItemClickListener.onItemClick(item);
        }
    }

    @Override
    protected boolean areItemsTheSame(FilterItem item1, FilterItem item2) {
        return androidx.core.util.ObjectsCompat.equals(item1.getId(), item2.getId());
    }

    @Override
    protected void bindItem(ItemViewHolder holder, FilterItem item, int position) {
        holder.bind(item, this::dispatchItemClick);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ItemViewHolder(parent);
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
