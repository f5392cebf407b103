/*
 * Backs the matches RecyclerView with Item rows and picks one of four view holders from each row's
 * type code. Each holder is then bound with the row's payload. Rows arrive through setItems,
 * either with a precomputed DiffUtil result or as a full reset. Holders report taps through one
 * shared listener, which resolves the row and forwards it to the ItemClickListener given at
 * construction. Recycled holders that implement Recyclable are told to release their state.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import recycling.Recyclable;
import recyclerview.ViewHolderBoundListener;

final class MatchesAdapter extends RecyclerView.Adapter {

    interface ItemClickListener {
        void onItemClick(Item item);
    }

    /**
     * Holders pass themselves rather than a position, so the row is looked up at tap time;
     * NO_POSITION is skipped because the holder no longer maps to a row.
     */
    private final ViewHolderBoundListener holderListener = new ViewHolderBoundListener() {
        @Override
        public void onViewHolderBound(final RecyclerView.ViewHolder holder) {
            final int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(position));
            }
        }
    };

    private List<Item> items;
    private final ItemClickListener listener;

    MatchesAdapter(final ItemClickListener listener) {
        // Stable ids come from Item.id, so the rows in any list given to setItems need unique ids.
        setHasStableIds(true);
        this.listener = listener;
    }

    /**
     * A null result forces a full rebind; otherwise only the diff's changes are dispatched, so the
     * diff must have been computed against the list held until now.
     */
    void setItems(final List<Item> items, @Nullable DiffUtil.DiffResult result) {
        this.items = items;
        if (result == null) {
            notifyDataSetChanged();
        } else {
            result.dispatchUpdatesTo(MatchesAdapter.this);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(final int position) {
        return items.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The payload is cast to the class the holder expects, so a row whose type code and
        // payload class disagree makes binding throw ClassCastException.
        final ListItemData data = items.get(position).data;
        if (holder instanceof MatchItemViewHolder) {
            ((MatchItemViewHolder) holder).bind((MatchItemData) data, holderListener);
        } else if (holder instanceof VoteActionItemViewHolder) {
            ((VoteActionItemViewHolder) holder).bind((VoteActionItemData) data, holderListener);
        } else if (holder instanceof VoteAcceptedItemViewHolder) {
            ((VoteAcceptedItemViewHolder) holder).bind((VoteActionItemData) data, holderListener);
        } else if (holder instanceof VoteSoonItemViewHolder) {
            ((VoteSoonItemViewHolder) holder).bind((VoteActionItemData) data, holderListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (viewType == 1) {
            return new MatchItemViewHolder(parent);
        } else if (viewType == 3) {
            return new VoteActionItemViewHolder(parent);
        } else if (viewType == 2) {
            return new VoteAcceptedItemViewHolder(parent);
        } else if (viewType == 4) {
            return new VoteSoonItemViewHolder(parent);
        } else {
            // Any code outside Item's four TYPE_ constants ends here.
            throw new IllegalStateException("Unexpected view type " + viewType);
        }
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }
}
