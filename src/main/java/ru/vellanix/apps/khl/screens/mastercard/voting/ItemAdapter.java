/*
 * Shows Item rows in a RecyclerView. A row's view type is the ordinal of its ItemType, and
 * onCreateViewHolder turns that number back into the type to pick a holder. During binding, each
 * Item is converted to its VotingListItem form for the holder. Player clicks come back from the
 * pair holder with the holder and a player index. They are resolved to the row at the holder's
 * current position before reaching the Listener.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleListAdapter;

final class ItemAdapter extends SimpleListAdapter<Item, RecyclerView.ViewHolder> {

    /**
     * Receives the clicked pair row and the index of the clicked player, as the holder reports it.
     */
    public interface Listener {
        void onPlayerClick(@NonNull PlayersPairItem playersPair, int position);
    }

    private Listener mListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The number comes from getItemViewType, so fromInt recovers the row's type.
        final ItemType type = ItemType.fromInt(viewType);
        switch (type) {
            case MATCH:
                return new MatchViewHolder(parent);
            case PLAYERS_PAIR:
                return new PlayersPairViewHolder(parent);
        }
        // Reached only if ItemType gains a constant that has no holder here.
        throw new Impossibru();
    }

    @Override
    protected void onBindViewHolder(final RecyclerView.ViewHolder holder, final Item item, final int position) {
        // Each cast relies on the holder having been created for the same type as the item at this
        // position.
        switch (item.getType()) {
            case MATCH:
                ((MatchViewHolder) holder).bind((MatchVotingItem) MastercardVotingContract.ItemFactory.toVotingItem(item));
                break;
            case PLAYERS_PAIR:
                ((PlayersPairViewHolder) holder).bind((PlayersPairVoting) MastercardVotingContract.ItemFactory.toVotingItem(item), this::onPlayerClick);
                break;
            default:
                throw new Impossibru();
        }
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only holders that implement Bindable are released.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    private void onPlayerClick(@NonNull final RecyclerView.ViewHolder holder, final int index) {
        // The position is read at click time because rows may have moved since binding. -1 means
        // the holder has left the list, so the bounds check drops such clicks, as does a missing
        // listener.
        final int position = holder.getAdapterPosition();
        if (mListener != null && position > -1 && position < getItemCount()) {
            final PlayersPairItem playersPairItem = (PlayersPairItem) getItem(position);
            mListener.onPlayerClick(playersPairItem, index);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position).getType().toInt();
    }

    @Override
    protected boolean areItemsSame(@NonNull final Item oldItem, @NonNull final Item newItem) {
        // Rows match only by id, and the factory prefixes ids by kind, so a match row and a pair
        // row never count as the same row.
        return ObjectsCompat.equals(oldItem.getId(), newItem.getId());
    }

    public void setListener(@Nullable final Listener listener) {
        mListener = listener;
    }
}
