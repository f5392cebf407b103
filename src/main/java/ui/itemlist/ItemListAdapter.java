/*
 * Binds a mixed item list to RecyclerView rows, with BaseDiffAdapter holding the items.
 * getItemViewType exposes each item's ItemType as an int. onCreateViewHolder maps that int back to
 * a holder class, and bindItem casts both the item and the holder by the same type. These three
 * places must stay in step. Both item decorations read these same view-type ints to find block
 * headers and player and fan rows.
 */
package ui.itemlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.BlockHeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.FanItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.HeaderItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.Item;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.ItemType;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.PlayerItem;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.UserItem;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder.HeaderViewHolder;

import recyclerview.BaseDiffAdapter;

import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder.BlockHeaderViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder.FanViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder.PlayerViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.UserViewHolder;

import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class ItemListAdapter extends BaseDiffAdapter<Item, RecyclerView.ViewHolder> {

    @Override
    protected boolean areItemsTheSame(Item oldItem, Item newItem) {
        // Two items count as the same row when their ids match, whatever their type or content.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Item item, int position) {
        // The holder casts hold only because onCreateViewHolder built each holder from the same
        // item type. A type not listed ends in AssertionFailure.
        switch (item.getItemType()) {
            case HEADER -> {
                HeaderItem headerItem = (HeaderItem) item;
                ((HeaderViewHolder) viewHolder).bind(headerItem);
            }
            case PLAYER -> {
                PlayerItem playerItem = (PlayerItem) item;
                ((PlayerViewHolder) viewHolder).bind(playerItem);
            }
            case FAN -> {
                FanItem fanItem = (FanItem) item;
                ((FanViewHolder) viewHolder).bind(fanItem);
            }
            case BLOCK_HEADER -> {
                BlockHeaderItem blockHeaderItem = (BlockHeaderItem) item;
                ((BlockHeaderViewHolder) viewHolder).bind(blockHeaderItem);
            }
            case USER -> {
                UserItem userItem = (UserItem) item;
                ((UserViewHolder) viewHolder).bind(userItem.getUser());
            }
            default -> throw new AssertionFailure();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        return item.getItemType().toInt();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (ItemType.fromInt(viewType)) {
            case HEADER -> {
                return new HeaderViewHolder(parent);
            }
            case PLAYER -> {
                return new PlayerViewHolder(parent);
            }
            case FAN -> {
                return new FanViewHolder(parent);
            }
            case BLOCK_HEADER -> {
                return new BlockHeaderViewHolder(parent);
            }
            case USER -> {
                // This holder also takes the parent's Context.
                return new UserViewHolder(parent.getContext(), parent);
            }
        }

        // Reached when the decoded type matches none of the five cases above.
        throw new AssertionFailure();
    }

}
