/*
 * Shows the purchase history list with header and purchase rows. The view type of each position
 * comes from its item's type, creation picks the holder class for that type, and binding casts
 * both holder and item to the matching classes. Items are matched across updates by id alone.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

final class ItemAdapter extends SimpleListAdapter<ListItem, RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemType itemType = ItemType.fromViewType(viewType);
        // A type other than HEADER or PURCHASE throws Impossibru.
        switch (itemType) {
            case HEADER: {
                return new HeaderViewHolder(parent);
            }
            case PURCHASE: {
                return new PurchaseViewHolder(parent);
            }
            default: {
                throw new Impossibru();
            }
        }
    }

    @Override
    protected void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                    final ListItem item,
                                    final int position) {
        // The casts rely on the holder having been created from this same item's type, so a
        // HeaderItem must carry HEADER and a PurchaseItem must carry PURCHASE.
        final ItemType itemType = item.getType();
        switch (itemType) {
            case HEADER: {
                ((HeaderViewHolder) holder).bind((HeaderItem) item);
                break;
            }
            case PURCHASE: {
                ((PurchaseViewHolder) holder).bind((PurchaseItem) item);
                break;
            }
            default: {
                throw new Impossibru();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().getViewType();
    }

    @Override
    protected boolean areItemsSame(ListItem oldItem, ListItem newItem) {
        // The comparison is null-safe, so two null ids count as the same item.
        return ObjectsCompat.equals(oldItem.getId(), newItem.getId());
    }
}
