/*
 * Shows track items in a RecyclerView. The list and an optional diff arrive through setItems, and
 * every row is bound with one shared click listener. A click is mapped back to the item at the
 * holder's current position and passed to the callback.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    interface Callback {

        void onItemClick(Item item);
    }

    private final Callback mCallback;
    private List<Item> mData;
    private final OnViewHolderClickListener mOnViewHolderClickListener = new OnViewHolderClickListener() {
        @Override
        public void onClick(RecyclerView.ViewHolder holder) {
            // The position is read when the click happens rather than stored at bind, so it stays
            // correct after diff updates move rows; clicks during a pending layout change are
            // ignored.
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mCallback.onItemClick(mData.get(position));
        }
    };

    ItemAdapter(@NonNull final Callback callback) {
        setHasStableIds(false);
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the item type is the view type, mute and normal rows never reuse each other's
        // holders.
        return mData.get(position).type;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ItemViewHolder(parent, viewType == Item.TYPE_MUTE);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        final Item item = mData.get(position);
        holder.bind(item, mOnViewHolderClickListener);
    }

    @Override
    public void onViewRecycled(@NonNull final ItemViewHolder holder) {
        holder.unbind();
    }

    @Override
    public int getItemCount() {
        return (mData == null)? 0 : mData.size();
    }

    void setItems(@Nullable final List<Item> data, @Nullable final DiffUtil.DiffResult diffResult) {
        mData = data;
        // Without a diff the whole list is redrawn; with a diff only the computed changes are
        // sent, so the diff must describe the change from the previous list to this one.
        if (diffResult == null) {
            notifyDataSetChanged();
        } else {
            diffResult.dispatchUpdatesTo(this);
        }
    }
}
