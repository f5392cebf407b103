/*
 * RecyclerView adapter for the club calendar rows. It maps each ListItem's ItemType to a view
 * type, creates a header, progress or event holder for it, and binds the row. Stable ids come from
 * ListItem ids, and the diffing base class treats two rows as the same item when their ids match.
 * Event holders call back into dispatchClick, which turns the clicked holder's current position
 * into the item passed to the single optional listener.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import recycling.Recyclable;

import recyclerview.BaseDiffAdapter;
import recyclerview.InflatedViewHolder;

import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.mirerix.khl.R;

class ClubCalendarAdapter extends BaseDiffAdapter {

    @Nullable
    private ItemClickListener itemClickListener;

    public ClubCalendarAdapter() {
        // Stable ids tie views and animations to ListItem ids across list updates, so ids must be
        // unique within one list.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        final ListItem item = (ListItem) getItem(position);
        return item.getId();
    }

    @Override
    public int getItemViewType(int position) {
        final ItemType itemType = ((ListItem) getItem(position)).getItemType();
        return itemType.getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType, so the two must stay in step; an
        // ordinal outside the enum makes fromOrdinal throw ArrayIndexOutOfBoundsException.
        ItemType itemType = ItemType.fromOrdinal(viewType);
        switch (itemType) {
            case HEADER:
                return new HeaderViewHolder(parent);
            case PROGRESS:
                return new InflatedViewHolder(R.layout.feed_progress_item, parent);
            case EVENT:
                return new EventViewHolder(parent);
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItem(holder, (ListItem) item, position);
    }

    @Override
    protected boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameItem((ListItem) oldItem, (ListItem)newItem);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only holders implementing Recyclable, such as EventViewHolder, drop their click listener
        // here; header and progress holders keep nothing to clear.
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

    public void setItemClickListener(@Nullable ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected boolean isSameItem(ListItem oldItem, ListItem newItem) {
        return oldItem.getId() == newItem.getId();
    }

    protected void bindItem(RecyclerView.ViewHolder holder, ListItem item, int position) {
        switch (item.getItemType()) {
            // Progress rows show a fixed layout and take no data.
            case PROGRESS: {}
                break;
            case HEADER: {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.bind((HeaderItem)item);
            } break;
            case EVENT: {
                EventViewHolder eventHolder = (EventViewHolder) holder;
                eventHolder.bind((EventItem) item, this::dispatchClick);
            } break;
            default:
                throw new AssertionFailure();
        }
    }

    private void dispatchClick(RecyclerView.ViewHolder item) {
        final int position = item.getAdapterPosition();
        // getAdapterPosition returns -1 when the holder has no current position, for example while
        // an update is pending; such clicks, and any click while no listener is set, are dropped.
        if ((position > -1) && (position < getItemCount()) && itemClickListener != null) {
            itemClickListener.onItemClick((ListItem) getItem(position));
        }
    }

    interface ItemClickListener {
        void onItemClick(ListItem item);
    }
}
