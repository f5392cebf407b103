/*
 * RecyclerView adapter for the team selector with two row kinds: a static description row and a
 * selectable team row. The view type is the item's ItemType as an int, and onCreateViewHolder maps
 * it back. Clicks from team rows are resolved through the holder's current adapter position to an
 * item and passed to the listener set by the fragment.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

final class ListAdapter extends SimpleListAdapter<Item, RecyclerView.ViewHolder> {

    private OnItemClickListener mItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        ItemType itemType = ItemType.fromInt(viewType);
        switch (itemType) {
            case SELECTION_VARIANT:
                result = new SelectionVariantViewHolder(parent);
                break;
            case DESCRIPTION:
                result = new DescriptionViewHolder(parent);
                break;
            default:
                // Only the two known item types are mapped; any other view type throws.
                throw new Impossibru();
        }
        return result;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, Item item, int position) {
        ItemType itemType = item.getType();
        switch (itemType) {
            case SELECTION_VARIANT:
                // The cast relies on every selection variant row being a TeamItem, as
                // DefaultItemFactory creates them.
                TeamItem variant = (TeamItem)item;
                ((SelectionVariantViewHolder)viewHolder).bind(variant, this::onViewHolderClick);
                break;
            case DESCRIPTION:
                // Because it is a static content.
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only holders that implement Bindable are unbound, releasing what bind attached.
        if (holder instanceof Bindable) {
            ((Bindable)holder).unbind();
        }
    }

    @Override
    protected boolean areItemsSame(Item first, Item second) {
        // Identity is the id alone, so two items with equal ids count as the same row.
        return first.getId() == second.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().toInt();
    }

    private void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        // The position is -1 while a holder is being removed or awaits layout, and it can exceed
        // the count for a stale holder. Such clicks, and clicks with no listener set, are ignored.
        if (mItemClickListener != null && adapterPosition > -1 && adapterPosition < getItemCount()) {
            Item item = getItem(adapterPosition);
            mItemClickListener.onItemClick(item);
        }
    }

    /**
     * Passing null detaches the listener, which the fragment does in onDestroy.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }
}
