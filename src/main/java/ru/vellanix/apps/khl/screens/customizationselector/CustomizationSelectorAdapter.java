/*
 * Shows a list of SelectorItem values in a RecyclerView with two row kinds, description and
 * selection variant. Each item's type index becomes the view type, and onCreateViewHolder turns
 * that index back into a type to pick the holder class. bindItem fills only selection rows and
 * gives them a callback that, through onItemClicked, finds the item at the holder's current
 * position and passes it to the registered listener. The diffing base class compares rows by id,
 * and recycled holders that implement Recyclable are released when they leave the screen.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recyclerview.BaseDiffAdapter;

import recycling.Recyclable;
import ru.vellanix.apps.khl.utils.AssertionFailure;

final class CustomizationSelectorAdapter extends BaseDiffAdapter<SelectorItem, RecyclerView.ViewHolder> {

    /**
     * Set through setListener and may be null, in which case clicks are ignored.
     */
    private ItemClickListener mListener;

    @Override
    protected boolean areItemsTheSame(final SelectorItem oldItem, final SelectorItem newItem) {
        // Identity depends on id alone, so two items with the same id count as one row even if
        // their title or selection differ.
        return isSameItem(oldItem, newItem);
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder holder, final SelectorItem item, final int position) {
        final SelectorItemType type = item.getType();
        // Description holders take no data from the item, so nothing is bound for them.
        switch (type) {
            case DESCRIPTION: {
                break;
            }
            case SELECTION_VARIANT: {
                final SelectionVariantItem selectionVariantItem = (SelectionVariantItem) item;
                ((SelectionVariantViewHolder) holder).bind(selectionVariantItem, this::onItemClicked);
                break;
            }
            default:
                // Any item type without a binding here fails loudly rather than leaving a row
                // blank.
                throw new AssertionFailure();
        }
    }

    public void setListener(final ItemClickListener listener) {
        mListener = listener;
    }

    protected boolean isSameItem(final SelectorItem first, final SelectorItem second) {
        return first.getId() == second.getId();
    }

    @Override
    public int getItemViewType(final int position) {
        // The index returned here must map back through SelectorItemType.fromIndex in
        // onCreateViewHolder, so getIndex and fromIndex have to stay inverse.
        return getItem(position).getType().getIndex();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final SelectorItemType type = SelectorItemType.fromIndex(viewType);
        switch (type) {
            case DESCRIPTION: {
                return new DescriptionViewHolder(parent);
            }
            case SELECTION_VARIANT: {
                return new SelectionVariantViewHolder(parent);
            }
            default: {
                throw new AssertionFailure();
            }
        }
    }

    /**
     * Holders that implement Recyclable are told when they leave the screen, after the base class
     * has handled the recycle.
     */
    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only holders that opt in through Recyclable get the extra release call.
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

    private void onItemClicked(final RecyclerView.ViewHolder holder) {
        // The position is looked up at click time, not at bind time, so a row that moved since
        // binding still reports the right item.
        final int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is detached or
        // its position is pending. This check keeps getItem from reading out of range and drops
        // clicks that arrive before a listener is set.
        if (mListener != null && position > -1 && position < getItemCount()) {
            final SelectorItem item = getItem(position);
            mListener.onItemClick(item);
        }
    }


    public interface ItemClickListener {
        void onItemClick(@NonNull final SelectorItem item);
    }
}
