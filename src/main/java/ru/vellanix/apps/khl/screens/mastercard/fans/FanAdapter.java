package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import recycling.Recyclable2;
import recyclerview.ViewHolderBoundListener;
import ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder.UserViewHolder;

/**
 * Maps each ListItem to a view holder by its type code and forwards team-row binds to the click
 * listener; items may be null, which counts as an empty list.
 */
final class FanAdapter extends RecyclerView.Adapter {

    /**
     * Passed only to team rows, so a team row reports its ListItem through this callback when
     * bound.
     */
    private final ViewHolderBoundListener boundListener = new ViewHolderBoundListener() {
        @Override
        public void onViewHolderBound(@NonNull final RecyclerView.ViewHolder holder) {
            int adapterPosition = holder.getAdapterPosition();
            // A holder no longer attached to the data has no position, and looking it up would
            // index past the list.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick((ListItem) FanAdapter.this.items.get(adapterPosition));
            }
        }
    };

    private final ItemClickListener itemClickListener;
    private List items;

    FanAdapter(ItemClickListener listener) {
        // Stable ids come from ListItem.id, so every item in one list must carry a distinct id or
        // row animations and reuse get mixed up.
        setHasStableIds(true);
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public long getItemId(final int position) {
        return ((ListItem) items.get(position)).id;
    }

    @Override
    public int getItemViewType(final int position) {
        return ((ListItem) items.get(position)).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder result;
        // These type codes must match the ones set in DefaultFanItemsMapper; an unknown code
        // throws rather than producing a blank row.
        switch (viewType) {
            case Item.TYPE_USER: // карточка пользователя
                result = new UserViewHolder(parent.getContext(), parent);
                break;
            case Item.TYPE_HEADER: // заголовок
                result = new HeaderItemViewHolder(parent);
                break;
            case Item.TYPE_FAN: // болельщик
                result = new FanItemViewHolder(parent);
                break;
            case Item.TYPE_TEAM: // команда
                result = new TeamItemViewHolder(parent);
                break;
            case Item.TYPE_LEADER: // лидер команды
                result = new LeaderItemViewHolder(parent);
                break;
            case Item.TYPE_PROGRESS: // индикатор загрузки
                result = new ProgressItemViewHolder(parent);
                break;
            default:
                throw new IllegalStateException("Unexpected view type " + viewType);
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // Dispatch is by holder class, so the item at this position must carry the data class its
        // holder expects or the cast throws.
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind(((TraditionItemData) ((ListItem) items.get(position)).data).userCard);
        } else if (holder instanceof HeaderItemViewHolder) {
            ((HeaderItemViewHolder) holder).bind(((HeaderItemData) ((ListItem) items.get(position)).data));
        } else if (holder instanceof LeaderItemViewHolder) {
            ((LeaderItemViewHolder) holder).bind(((LeaderItemData) ((ListItem) items.get(position)).data));
        } else if (holder instanceof TeamItemViewHolder) {
            ((TeamItemViewHolder) holder).bind(((TeamItemData) ((ListItem) items.get(position)).data), boundListener);
        } else if (holder instanceof FanItemViewHolder) {
            ((FanItemViewHolder) holder).bind(((FanItemData) ((ListItem) items.get(position)).data));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders implementing Recyclable2 release resources here; others need no cleanup.
        if (holder instanceof Recyclable2) {
            ((Recyclable2) holder).recycle();
        }
    }

    /**
     * Without a diff result the whole list is redrawn; with one, only changed rows are animated,
     * and the diff must have been computed against the previous list.
     */
    void updateItems(List items, @Nullable DiffUtil.DiffResult diffResult) {
        this.items = items;
        if (diffResult == null) {
            notifyDataSetChanged();
        } else {
            diffResult.dispatchUpdatesTo(this);
        }
    }

    interface ItemClickListener {

        void onItemClick(final ListItem item);
    }
}
