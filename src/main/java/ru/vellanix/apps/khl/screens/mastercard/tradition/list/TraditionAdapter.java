/*
 * Maps list items to four kinds of view holder. getItemViewType turns each item's ItemType into
 * its ordinal, and onCreateViewHolder turns that int back into a type to build the matching
 * holder. onBindViewHolder casts holder and item by the item's own type before binding, so both
 * switches must stay in step with ItemType or a ClassCastException follows. Row identity for list
 * updates is the numeric id alone.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.tradition.User;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.HeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.Item;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.ItemType;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.UserItem;
import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.WinnersItem;
import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.HeaderViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.PromoViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.tradition.UserViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.WinnersViewHolder;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

public final class TraditionAdapter extends SimpleListAdapter<Item, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // fromInt indexes the enum by ordinal, so a view type outside 0..3 throws an index
        // exception before the switch is reached.
        final ItemType itemType = ItemType.fromInt(viewType);
        RecyclerView.ViewHolder viewHolder;
        switch (itemType) {
            case WINNERS:
                viewHolder = new WinnersViewHolder(parent);
                break;
            case HEADER:
                viewHolder = new HeaderViewHolder(parent);
                break;
            case PROMO:
                viewHolder = new PromoViewHolder(parent);
                break;
            case USER:
                viewHolder = new UserViewHolder(parent.getContext(), parent);
                break;
            // Reached only if ItemType gains a constant with no case here.
            default:
                throw new Impossibru();
        }
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item, int position) {
        final ItemType itemType = item.getItemType();
        switch (itemType) {
            case WINNERS:
                ((WinnersViewHolder)holder).bind((WinnersItem)item);
                break;
            case HEADER:
                ((HeaderViewHolder)holder).bind((HeaderItem)item);
                break;
            // PromoItem carries only its id, so there is nothing to bind.
            case PROMO:
                break;
            case USER:
                final User user = ((UserItem)item).getUser();
                ((UserViewHolder)holder).bind(user);
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    protected boolean areItemsSame(@NonNull Item oldItem, @NonNull Item newItem) {
        // Ids are compared as primitives, so a header and a user row with the same id count as the
        // same row; ids need to be unique across all item kinds in one list.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public int getItemViewType(int position) {
        // This ordinal is the viewType that onCreateViewHolder receives and the value both
        // decorations compare against.
        return getItem(position).getItemType().toInt();
    }


}
