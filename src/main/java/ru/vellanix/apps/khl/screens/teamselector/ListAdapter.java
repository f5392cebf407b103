/*
 * Binds the team selector's ListItem list to view holders, choosing one holder class per ItemType
 * and casting items to their concrete class when binding. View types leave through getItemViewType
 * as ItemType.toInt() and come back in onCreateViewHolder through ItemType.fromInt, so the two
 * conversions must match. Clicks on team rows reach onItemClick, which looks up the item at the
 * holder's current position and passes it to the listener set by setItemClickListener.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

final class ListAdapter extends SimpleListAdapter<ListItem, SimpleViewHolder> {

    interface OnItemClickListener {
        void onItemClick(@NonNull ListItem listItem);
    }

    /**
     * May stay null, and clicks are then ignored.
     */
    private OnItemClickListener mItemClickListener;

    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemType type = ItemType.fromInt(viewType);
        switch (type) {
            case TEAM:
                return new TeamViewHolder(parent);
            case PLACEHOLDER:
                return new PlaceholderViewHolder(parent);
            case DIVISION_HEADER:
                return new DivisionHeaderViewHolder(parent);
            case CONFERENCE_HEADER:
                return new ConferenceHeaderViewHolder(parent);
            default:
                throw new Impossibru();
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleViewHolder holder, @NonNull ListItem item, int position) {
        // The item's type must agree with the holder created for its view type, or the casts below
        // fail.
        switch (item.getType()) {
            case TEAM:
                TeamItem teamItem = (TeamItem) item;
                ((TeamViewHolder) holder).bind(teamItem, this::onItemClick);
                break;
            case PLACEHOLDER:
                // Placeholders only fill empty grid cells and have nothing to bind.
                break;
            case DIVISION_HEADER:
                DivisionHeaderItem divisionItem = (DivisionHeaderItem) item;
                ((DivisionHeaderViewHolder) holder).bind(divisionItem);
                break;
            case CONFERENCE_HEADER:
                ConferenceHeaderItem conferenceItem = (ConferenceHeaderItem) item;
                ((ConferenceHeaderViewHolder) holder).bind(conferenceItem);
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    protected boolean areItemsSame(ListItem oldItem, ListItem newItem) {
        // Items are matched by id alone; ObjectsCompat.equals also treats two null ids as the
        // same.
        return ObjectsCompat.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    public void onViewRecycled(@NonNull SimpleViewHolder holder) {
        // Holders that implement Bindable release what they bound before the view is reused.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().toInt();
    }

    @Override
    protected ListItem getItem(int position) {
        return super.getItem(position);
    }

    private void onItemClick(@NonNull RecyclerView.ViewHolder holder) {
        // The position is read at click time rather than captured at bind time, so it stays
        // correct after inserts or removals; -1 means the holder is no longer in the adapter.
        int position = holder.getAdapterPosition();
        if (mItemClickListener != null && position > -1 && position < getItemCount()) {
            ListItem listItem = getItem(position);
            mItemClickListener.onItemClick(listItem);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
