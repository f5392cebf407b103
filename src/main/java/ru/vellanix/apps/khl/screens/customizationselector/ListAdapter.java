/*
 * Shows the selector rows in a RecyclerView. Each row's ItemType ordinal is its view type, and
 * onCreateViewHolder turns that number back into a description holder or a selection-variant
 * holder. Variant holders report clicks back to the adapter, which looks up the item at the
 * holder's current position before calling the listener.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

final class ListAdapter extends SimpleListAdapter<Item, RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(@NonNull Item item);
    }

    private OnItemClickListener mItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        final ItemType type = ItemType.fromInt(viewType);
        switch (type) {
            case SELECTION_VARIANT:
                return new SelectionVariantViewHolder(container);
            case DESCRIPTION:
                return new DescriptionViewHolder(container);
        }

        throw new Impossibru();
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Item item, int position) {
        final ItemType type = item.getType();
        switch (type) {
            case SELECTION_VARIANT:
                // The cast relies on the item factory building every SELECTION_VARIANT row as a
                // SelectionVariantItem.
                final SelectionVariantItem selectionVariantItem = (SelectionVariantItem) item;
                ((SelectionVariantViewHolder) holder).bind(selectionVariantItem, this::onViewHolderClick);
                break;
            case DESCRIPTION:
                // nothing
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Holders that implement Bindable are unbound before being reused for another row.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    @Override
    protected boolean areItemsSame(Item first, Item second) {
        // Rows count as the same by id alone, so a variant whose selected flag changes is still
        // treated as the same row.
        return first.getId() == second.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().toInt();
    }

    private void onViewHolderClick(@NonNull RecyclerView.ViewHolder holder) {
        // The position is read at click time. The range check skips the -1 a holder returns when
        // it has no position, and any position past the end of a shrunken list.
        int pos = holder.getAdapterPosition();
        if (mItemClickListener != null && pos > -1 && pos < getItemCount()) {
            Item item = getItem(pos);
            mItemClickListener.onItemClick(item);
        }
    }

    public void setItemClickListener(@Nullable OnItemClickListener l) {
        mItemClickListener = l;
    }
}
