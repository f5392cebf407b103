package ru.vellanix.apps.khl.screens.teamselector;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recycling.Recyclable2;

import recyclerview.BaseDiffAdapter;
import recyclerview.InflatedViewHolder;

import ru.vellanix.apps.khl.utils.AssertionFailure;

/**
 * Adapter for a flat list of headers, teams and placeholders. The view type comes from each item's
 * ItemType, and only team rows report clicks.
 */
final class TeamSelectorAdapter extends BaseDiffAdapter<TeamSelectorItem, InflatedViewHolder> {

    private OnItemClickListener listener;

    TeamSelectorAdapter() {
    }

    public void setItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected TeamSelectorItem getItem(final int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position).getType().getViewType();
    }

    @Override
    protected boolean areItemsTheSame(final TeamSelectorItem oldItem, final TeamSelectorItem newItem) {
        // Items are matched across updates by id only.
        return androidx.core.util.ObjectsCompat.equals(oldItem.getId(), newItem.getId());
    }

    @Override
    protected void bindItem(final InflatedViewHolder holder, final TeamSelectorItem item, final int position) {
        // Each cast relies on an item type always being paired with its own subclass and holder.
        // Placeholders have nothing to bind.
        switch (item.getType()) {
            case TEAM:
                final TeamSelectorTeamItem teamSelectorTeamItem = (TeamSelectorTeamItem) item;
                ((TeamViewHolder) holder).bind(teamSelectorTeamItem, viewHolder -> onItemClicked(viewHolder));
                break;
            case DIVISION_HEADER:
                final DivisionHeaderItem divisionHeaderItem = (DivisionHeaderItem) item;
                ((DivisionHeaderViewHolder) holder).bind(divisionHeaderItem);
                break;
            case CONFERENCE_HEADER:
                final ConferenceHeaderItem conferenceHeaderItem = (ConferenceHeaderItem) item;
                ((ConferenceHeaderViewHolder) holder).bind(conferenceHeaderItem);
                break;
            case PLACEHOLDER:
                break;
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public InflatedViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is always an ItemType ordinal, because getItemViewType returns getViewType().
        final ItemType itemType = ItemType.fromOrdinal(viewType);
        switch (itemType) {
            case TEAM:
                return new TeamViewHolder(parent);
            case DIVISION_HEADER:
                return new DivisionHeaderViewHolder(parent);
            case CONFERENCE_HEADER:
                return new ConferenceHeaderViewHolder(parent);
            case PLACEHOLDER:
                return new PlaceholderViewHolder(parent);
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public void onViewRecycled(@NonNull final InflatedViewHolder holder) {
        // Drops a team holder's click listener before the holder goes back to the pool.
        if (holder instanceof Recyclable2) {
            ((Recyclable2) holder).recycle();
        }
        super.onViewRecycled(holder);
    }

    private void onItemClicked(final RecyclerView.ViewHolder viewHolder) {
        // The position is read at click time, so moves since bind are reflected. A holder with no
        // position, or one past the end, is ignored.
        final int position = viewHolder.getAdapterPosition();
        if (this.listener == null || position <= RecyclerView.NO_POSITION || position >= getItemCount()) {
            return;
        }
        this.listener.onItemClick(getItem(position));
    }

    interface OnItemClickListener {

        void onItemClick(final TeamSelectorItem item);
    }

}
