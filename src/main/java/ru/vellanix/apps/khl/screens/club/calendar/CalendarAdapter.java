/*
 * Turns calendar Item values into RecyclerView rows of three kinds: headers, progress rows and
 * events. The item type supplies the view type, onCreateViewHolder maps it back to a holder, and
 * onBindViewHolder casts holder and item to the matching pair. Event rows get a callback that
 * looks up the clicked item by the holder's current position and passes it to the listener from
 * setClickListener; onViewRecycled removes that callback again.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

class CalendarAdapter extends SimpleListAdapter<Item, RecyclerView.ViewHolder> {

    interface OnClickListener {

        void onItemClick(Item item);
    }

    private OnClickListener mClickListener;

    public CalendarAdapter() {
        // Stable ids come from Item.getId, so header and progress rows need fixed ids that differ
        // from event ids.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType().getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemType itemType = ItemType.fromOrdinal(viewType);
        switch (itemType) {
            case HEADER:
                return new CalendarHeaderHolder(parent);
            case PROGRESS:
                return new SimpleViewHolder(R.layout.feed_progress_item, parent);
            case EVENT:
                return new CalendarEventHolder(parent);
            default:
                throw new Impossibru();
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Item item, int position) {
        // The casts rely on getItemViewType and onCreateViewHolder having used this same item type
        // for the position.
        switch (item.getItemType()) {
            case HEADER:
                ((CalendarHeaderHolder)holder).bind((HeaderItem) item);
                break;
            case PROGRESS:
                // Нам ничего биндить не надо
                break;
            case EVENT:
                ((CalendarEventHolder)holder).bind((EventItem) item, this::onHolderClickClick);
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // unbind drops the click callback, so a recycled row cannot report a click for the item it
        // showed before.
        if (holder instanceof Bindable) {
            ((Bindable)holder).unbind();
        }
    }

    @Override
    protected boolean areItemsSame(Item oldItem, Item newItem) {
        return oldItem.getId() == newItem.getId();
    }

    private void onHolderClickClick(RecyclerView.ViewHolder viewHolder) {
        // The position is read at click time, not at bind, because rows can move after binding; it
        // is -1 once the holder has left the adapter, hence the range check.
        int position = viewHolder.getAdapterPosition();
        if (position > -1 && position < getItemCount() && mClickListener != null) {
            mClickListener.onItemClick(getItem(position));
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }
}
