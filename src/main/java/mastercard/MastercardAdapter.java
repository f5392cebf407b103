/*
 * Binds the tradition screen's list items to view holders. Each item's ItemType index serves as
 * the RecyclerView view type. onCreateViewHolder maps that index back to build the matching
 * holder, and bindViewHolder casts holder and item to that type's classes. Items are matched
 * across list updates by id.
 */
package mastercard;

import android.view.ViewGroup;

import androidx.appcompat.app.s_2;
import androidx.recyclerview.widget.RecyclerView;

import app.feed2.HeaderItem;
import app.feed2.Item;
import app.feed2.ItemType;
import app.feed2.WinnersItem;

import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.PromoViewHolder;

import recyclerview.BaseDiffAdapter;

import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.HeaderViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.UserViewHolder;
import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.WinnersViewHolder;
import ru.vellanix.apps.khl.utils.AssertionFailure;

/**
 * Адаптер ленты турнира.
 */
public final class MastercardAdapter extends BaseDiffAdapter {

    @Override
    protected boolean areItemsTheSame(final Object oldItem, final Object newItem) {
        return haveSameId((Item) oldItem, (Item) newItem);
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder viewHolder, final Object item, final int position) {
        bindViewHolder(viewHolder, (Item) item, position);
    }

    protected boolean haveSameId(final Item oldItem, final Item newItem) {
        // Items with equal ids count as the same entry during diffing, so an updated item keeps
        // its row instead of being removed and reinserted.
        return oldItem.getId() == newItem.getId();
    }

    protected void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final Item item, final int position) {
        // The casts hold because getItemViewType derives the view type from the item, so the
        // holder was built for the same ItemType; an item of the wrong class would throw
        // ClassCastException.
        switch (item.getItemType()) {
            case HEADER:
                ((HeaderViewHolder) viewHolder).bind((HeaderItem) item);
                break;
            case WINNERS:
                ((WinnersViewHolder) viewHolder).bind((WinnersItem) item);
                break;
            case PROMO:
                // Do nothing because PromoItem have not any data.
                break;
            case USER:
                s_2.a(item);
                throw null;
            default:
                // An ItemType with no case here fails with AssertionFailure, and so does the
                // matching switch in onCreateViewHolder.
                throw new AssertionFailure();
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // The enum index is the view type, so ItemType.fromIndex in onCreateViewHolder must turn
        // it back into the same type.
        return ((Item) getItem(position)).getItemType().index();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (ItemType.fromIndex(viewType)) {
            case HEADER:
                return new HeaderViewHolder(parent);
            case WINNERS:
                return new WinnersViewHolder(parent);
            case PROMO:
                return new PromoViewHolder(parent);
            case USER:
                return new UserViewHolder(parent.getContext(), parent);
            default:
                throw new AssertionFailure();
        }
    }

}
