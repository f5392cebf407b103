package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recycling.Recyclable2;

import recyclerview.BaseDiffAdapter;

import ru.vellanix.apps.khl.utils.AssertionFailure;

/**
 * Diffing adapter for the header and team rows. Row identity is the id alone.
 */
final class TeamSelectorAdapter
        extends BaseDiffAdapter<Item, RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(Item item);
    }

    private ItemClickListener listener;

    /**
     * Only ids are compared, so a new name or selection counts as changed content of the same row.
     */
    protected boolean sameId(Item old, Item upcoming) {
        return old.getId() == upcoming.getId();
    }

    @Override
    protected boolean areItemsTheSame(Item oldItem, Item newItem) {
        return sameId(oldItem, newItem);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Item item, int position) {

        ItemType type = item.getType();

        switch (type) {

            case SELECTION_VARIANT:

                // SELECTION_VARIANT rows must be TeamItem instances, or this cast throws.
                TeamItem teamItem = (TeamItem) item;
                ((SelectionVariantViewHolder) holder).bind(teamItem, this::notifyItemClicked);
                break;

            case DESCRIPTION:
                break;

            default:
                throw new AssertionFailure();
        }
    }

    private void notifyItemClicked(RecyclerView.ViewHolder holder) {

        // The position is read at click time because the row may have moved since it was bound.
        int position = holder.getAdapterPosition();

        // A holder no longer in the adapter gives -1. Such clicks are dropped, as are clicks after
        // the listener is cleared.
        if (listener != null && position > -1 && position < getItemCount()) {

            Item item = getItem(position);
            listener.onItemClick(item);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        return getItem(position).getType().getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so it is always an ItemType ordinal.
        ItemType item = ItemType.fromOrdinal(viewType);

        switch (item) {

            case DESCRIPTION:
                return new DescriptionViewHolder(parent);

            case SELECTION_VARIANT:
                return new SelectionVariantViewHolder(parent);

            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Drops the row's click listener so recycled rows report nothing.
        if (holder instanceof Recyclable2)
            ((Recyclable2) holder).recycle();
    }
}
