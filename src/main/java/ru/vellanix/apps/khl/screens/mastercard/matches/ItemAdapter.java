/*
 * Shows the matches screen's list of Item entries. It picks one of four view holders by Item.type
 * and binds Item.data to it. Items arrive through setItems with an optional DiffUtil result.
 * Clicks from every holder go through one shared listener, which looks up the Item by adapter
 * position and passes it to the Callback.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface Callback {

        void onClick(Item item);
    }

    private final Callback mCallback;
    private List<Item> mData;

    private final OnViewHolderClickListener mOnViewHolderClickListener = new OnViewHolderClickListener() {
        @Override
        public void onClick(RecyclerView.ViewHolder holder) {
            // The position is read at click time, not captured at bind, so it matches the current
            // data. NO_POSITION, as while a row is being removed, is ignored.
            final int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCallback.onClick(mData.get(position));
            }
        }
    };

    ItemAdapter(Callback callback) {
        super();

        // Stable ids come from Item.id, so an id must stay unique and unchanged for the same entry
        // across setItems calls.
        setHasStableIds(true);
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, which is 0 until setItems
        // supplies a list, so mData is set by the time this runs.
        return mData.get(position).type;
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Item.TYPE_MATCH) {
            return new MatchItemViewHolder(parent);
        } else if (viewType == Item.TYPE_VOTE_ACTION) {
            return new VoteActionItemViewHolder(parent);
        } else if (viewType == Item.TYPE_VOTE_ACCEPTED) {
            return new VoteAcceptedItemViewHolder(parent);
        } else if (viewType == Item.TYPE_VOTE_SOON) {
            return new VoteSoonItemViewHolder(parent);
        }

        // Any type other than the four constants fails here instead of producing a blank row.
        throw new IllegalStateException("Unexpected view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItemData data = mData.get(position).data;
        // All three vote holders receive the data as VoteActionItemData. A cast throws if an
        // Item's data does not fit its type.
        if (holder instanceof MatchItemViewHolder) {
            ((MatchItemViewHolder) holder).bind(((MatchItemData) data), mOnViewHolderClickListener);
        } else if (holder instanceof VoteActionItemViewHolder) {
            ((VoteActionItemViewHolder) holder).bind(((VoteActionItemData) data), mOnViewHolderClickListener);
        } else if (holder instanceof VoteAcceptedItemViewHolder) {
            ((VoteAcceptedItemViewHolder) holder).bind(((VoteActionItemData) data), mOnViewHolderClickListener);
        } else if (holder instanceof VoteSoonItemViewHolder) {
            ((VoteSoonItemViewHolder) holder).bind(((VoteActionItemData) data), mOnViewHolderClickListener);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Holders that implement Bindable release what bind attached once their row is recycled.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    void setItems(List<Item> items, DiffUtil.DiffResult diffSet) {
        mData = items;
        // Without a diff the whole list is rebound. With one, only the recorded changes are
        // dispatched, which assumes the diff was computed between the previous list and these
        // items.
        if (diffSet == null) {
            notifyDataSetChanged();
        } else {
            diffSet.dispatchUpdatesTo(this);
        }
    }
}
