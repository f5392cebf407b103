/*
 * Adapts the list of ListItem rows to RecyclerView. BaseDiffAdapter calls areItemsTheSame and
 * bindItem, which forward to hasSameId and bindListItem. getItemViewType turns each row's ItemType
 * into a view type, and onCreateViewHolder maps it back to the matching holder. Every item given
 * to the adapter must be a ListItem, or the casts here throw.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.ObjectsCompat;

import recyclerview.BaseDiffAdapter;

import ru.vellanix.apps.khl.utils.AssertionFailure;

final class PurchaseHistoryAdapter extends BaseDiffAdapter {
    @Override
    protected boolean areItemsTheSame(@NonNull Object a, @NonNull Object b) {
        // Rows match only by id, so a header and a purchase never match each other: headers use
        // their month label as id and purchases use a "t_" prefix.
        return PurchaseHistoryAdapter.this.hasSameId((ListItem) a, (ListItem) b);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, Object item, int payloadPosition) {
        PurchaseHistoryAdapter.this.bindListItem(holder, (ListItem) item, payloadPosition);
    }

    protected boolean hasSameId(@NonNull ListItem a, @NonNull ListItem b) {
        return ObjectsCompat.equals(a.getId(), b.getId());
    }

    /**
     * The holder arriving here was created by onCreateViewHolder for this item's view type, so the
     * cast in each branch lines up with the item type; payloadPosition is not used.
     */
    protected void bindListItem(@NonNull RecyclerView.ViewHolder holder, @NonNull ListItem item, int payloadPosition) {
        switch (item.getType()) {
            case HEADER:
                ((HeaderViewHolder) holder).bind((HeaderItem) item);
                break;
            case PURCHASE:
                ((PurchaseViewHolder) holder).bind((PurchaseItem) item);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ((ListItem) getItem(position)).getType().getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which is the ItemType ordinal, so fromViewType
        // recovers the same kind.
        final ItemType type = ItemType.fromViewType(viewType);
        switch (type) {
            case HEADER:
                return new HeaderViewHolder(parent);
            case PURCHASE:
                return new PurchaseViewHolder(parent);
            default:
                throw new AssertionFailure();
        }
    }
}
