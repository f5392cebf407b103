/*
 * Turns a list of Item subclasses into RecyclerView rows of five kinds. getItemViewType reports
 * each item's ItemType as its int, and onCreateViewHolder maps that int back through
 * ItemType.fromInt to build the matching holder. onBindViewHolder then casts both the item and the
 * holder by that same type before binding. Each cast holds only because the holder was created for
 * the same view type the item reports, so getItemViewType and onCreateViewHolder must keep sharing
 * the ItemType mapping.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.BlockHeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.FanItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.HeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.Item;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.ItemType;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.PlayerItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.UserItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder.BlockHeaderViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder.FanViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder.HeaderViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder.PlayerViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.UserViewHolder;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

public final class ItemAdapter extends SimpleListAdapter<Item, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Item item, int position) {
        // Each case casts item to the subclass that reports that type, so a subclass reporting a
        // different ItemType would fail here with ClassCastException. USER rows bind the wrapped
        // UserCardModel rather than the item itself.
        switch (item.getItemType()) {
            case HEADER:
                final HeaderItem headerItem = (HeaderItem) item;
                ((HeaderViewHolder) viewHolder).bind(headerItem);
                break;
            case PLAYER:
                final PlayerItem playerItem = (PlayerItem) item;
                ((PlayerViewHolder) viewHolder).bind(playerItem);
                break;
            case FAN:
                final FanItem fanItem = (FanItem) item;
                ((FanViewHolder) viewHolder).bind(fanItem);
                break;
            case BLOCK_HEADER:
                final BlockHeaderItem blockHeaderItem = (BlockHeaderItem) item;
                ((BlockHeaderViewHolder) viewHolder).bind(blockHeaderItem);
                break;
            case USER:
                final UserItem userItem = (UserItem) item;
                ((UserViewHolder) viewHolder).bind(userItem.getUser());
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    protected boolean areItemsSame(Item oldItem, Item newItem) {
        // Identity rests on the id alone: two items with equal ids count as the same even when
        // their type or content differs. Ids therefore need to be distinct across every item kind
        // in one list.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the ordinal produced by getItemViewType; a value outside the enum's range
        // throws inside fromInt before any case is reached.
        switch (ItemType.fromInt(viewType)) {
            case HEADER:
                holder = new HeaderViewHolder(parent);
                break;
            case PLAYER:
                holder = new PlayerViewHolder(parent);
                break;
            case FAN:
                holder = new FanViewHolder(parent);
                break;
            case BLOCK_HEADER:
                holder = new BlockHeaderViewHolder(parent);
                break;
            case USER:
                holder = new UserViewHolder(parent.getContext(), parent);
                break;
            default:
                throw new Impossibru();
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType().toInt();
    }
}
