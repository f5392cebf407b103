/*
 * Adapts a list of Item rows into header, team, player and progress view holders for a
 * RecyclerView, using each item's id as a stable id and its type as the view type. Data arrives
 * only through setItems, which either refreshes everything or dispatches a precomputed DiffUtil
 * result. Clicks on team and player rows are mapped back to their Item and passed to the Callback.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

    ItemAdapter(Callback callback) {
        // Stable ids let RecyclerView keep views matched to items across full refreshes, and
        // getItemId supplies each Item's id.
        setHasStableIds(true);
        mCallback = callback;
    }

    private final OnViewHolderClickListener mOnViewHolderClickListener = new OnViewHolderClickListener() {
        @Override
        public void onClick(RecyclerView.ViewHolder holder) {
            // Position is read at click time, not captured at bind time, so moved rows report
            // their current item; NO_POSITION, as while a removal is waiting for layout, is
            // ignored.
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;

            ItemAdapter.this.mCallback.onClick(mData.get(position));
        }
    };

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Item.TYPE_HEADER) {
            return new HeaderItemViewHolder(parent);

        } else if (viewType == Item.TYPE_TEAM) {
            return new TeamItemViewHolder(parent);

        } else if (viewType == Item.TYPE_PLAYER) {
            return new PlayerItemViewHolder(parent);
            
        } else if (viewType == Item.TYPE_PROGRESS) {
            return new ProgressItemViewHolder(parent);
        }

        // Any type other than the four mapped ones throws, so every Item type in the data must be
        // one of them.
        throw new IllegalStateException("Unexpected view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Progress holders match no branch and get no data bound.
        if (holder instanceof HeaderItemViewHolder) {
            ((HeaderItemViewHolder) holder).bind((HeaderItemData) mData.get(position).data);

        } else if (holder instanceof TeamItemViewHolder) {
            ((TeamItemViewHolder) holder).bind((TeamItemData) mData.get(position).data, mOnViewHolderClickListener);

        } else if (holder instanceof PlayerItemViewHolder) {
            ((PlayerItemViewHolder) holder).bind((PlayerItemData) mData.get(position).data, mOnViewHolderClickListener);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Holders that implement Bindable are unbound before reuse, so they drop the previous
        // item's state.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setItems the list is null and the adapter reports zero rows, so no
        // position-based method reads it.
        return mData == null ? 0 : mData.size();
    }

    void setItems(final List<Item> data, @Nullable DiffUtil.DiffResult diffResult) {
        // The list is stored as passed, not copied; when diffResult is given, it must have been
        // computed between the previous list and this one.
        mData = data;
        if (diffResult == null) {
            notifyDataSetChanged();

        } else {
            diffResult.dispatchUpdatesTo(this);
        }
    }
}
