/*
 * Shows a list of Item rows in a RecyclerView. Each row's type code picks its view holder class,
 * and the row's payload is cast to the matching data class when it is bound. setItems swaps the
 * whole list, and until it is first called the adapter reports zero rows. Team rows report clicks
 * through one shared listener, which turns the clicked holder's position back into its Item for
 * the Callback.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.screens.mastercard.tradition.UserViewHolder;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the Item behind a clicked row. Only team row holders are given the click listener
     * in onBindViewHolder.
     */
    interface Callback {
        void onClick(Item item);
    }

    private final Callback mCallback;
    /**
     * Null until setItems is first called, and getItemCount treats that as an empty list.
     */
    private List<Item> mData;
    /**
     * All team rows share this one listener, so it looks up the Item by the holder's current
     * position at click time instead of capturing it at bind time.
     */
    private final OnViewHolderClickListener mOnViewHolderClickListener = new OnViewHolderClickListener() {
        @Override
        public void onClick(RecyclerView.ViewHolder viewHolder) {
            final int pos = viewHolder.getAdapterPosition();
            // NO_POSITION means the holder has no valid adapter position, so mData.get would fail;
            // the click is dropped.
            if(pos != RecyclerView.NO_POSITION) {
                mCallback.onClick(mData.get(pos));
            }
        }
    };

    ItemAdapter(Callback callback) {
        // Stable ids let RecyclerView keep the same holder for a row across refreshes; getItemId
        // supplies each Item's id.
        setHasStableIds(true);
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public long getItemId(int pos) {
        return mData.get(pos).id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type codes are 1 user, 2 header, 3 leader, 4 team, 5 fan and 6 progress; any other code
        // throws.
        if(viewType == 1) {
            return new UserViewHolder(parent.getContext(), parent);
        } else if(viewType == 2) {
            return new HeaderItemViewHolder(parent);
        } else if(viewType == 3) {
            return new LeaderItemViewHolder(parent);
        } else if(viewType == 4) {
            return new TeamItemViewHolder(parent);
        } else if(viewType == 5) {
            return new FanItemViewHolder(parent);
        } else if(viewType == 6) {
            return new ProgressItemViewHolder(parent);
        }
        throw new IllegalStateException("Unexpected view type " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // Each branch casts the payload, so a row whose payload class does not match its type code
        // throws ClassCastException here.
        if(viewHolder instanceof UserViewHolder) {
            final UserItemData data = (UserItemData) mData.get(pos).data;
            ((UserViewHolder) viewHolder).bind(data.user);
        } else if(viewHolder instanceof HeaderItemViewHolder) {
            final HeaderItemData data = (HeaderItemData) mData.get(pos).data;
            ((HeaderItemViewHolder) viewHolder).bind(data);
        } else if(viewHolder instanceof LeaderItemViewHolder) {
            final LeaderItemData data = (LeaderItemData) mData.get(pos).data;
            ((LeaderItemViewHolder) viewHolder).bind(data);
        } else if(viewHolder instanceof TeamItemViewHolder) {
            final TeamItemData data = (TeamItemData) mData.get(pos).data;
            ((TeamItemViewHolder) viewHolder).bind(data, mOnViewHolderClickListener);
        } else if(viewHolder instanceof FanItemViewHolder) {
            final FanItemData data = (FanItemData) mData.get(pos).data;
            ((FanItemViewHolder) viewHolder).bind(data);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        if(viewHolder instanceof Bindable) {
            ((Bindable) viewHolder).unbind();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    void setItems(List<Item> data, @Nullable DiffUtil.DiffResult diffResult) {
        // The list is stored before the notification goes out, because RecyclerView reads the rows
        // through this adapter and must see the new list.
        mData = data;
        if (diffResult == null) {
            notifyDataSetChanged();
        } else {
            diffResult.dispatchUpdatesTo(this);
        }
    }
}
