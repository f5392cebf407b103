/*
 * Feeds voting list items to a RecyclerView in two row kinds: a match header and player-pair rows.
 * Items are diffed by item key, and view types are VotingItemType ordinals. Pair rows send taps
 * back through notifyItemClick, which looks up the row's current item by adapter position before
 * calling the outer listener. Recycled holders that implement Recyclable drop their listener.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import recycling.Recyclable;

import recyclerview.BaseDiffAdapter;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import ru.vellanix.apps.khl.utils.AndroidUtils;

final class VotingAdapter extends BaseDiffAdapter {

  public interface ItemClickListener {
    void onItemClick(PlayersPairVoting playerA, int playerAId);
  }

  @Nullable
  private ItemClickListener itemClickListener;

  @Override
  protected boolean areItemsTheSame(Object oldItem, Object newItem) {
    return isSameItem((VotingListItem) oldItem, (VotingListItem) newItem);
  }

  /**
   * Two rows count as the same item when their keys match, e.g. two pair rows both keyed "p12_34";
   * null keys match only each other.
   */
  protected boolean isSameItem(VotingListItem oldItem, VotingListItem newItem) {
    return AndroidUtils.equalsNullSafe(oldItem.getItemKey(), newItem.getItemKey());
  }

  @Override
  protected void bindItem(RecyclerView.ViewHolder holder, Object currentItem, int position) {
    bindItem(holder, (VotingListItem) currentItem, position);
  }

  protected void bindItem(RecyclerView.ViewHolder holder, VotingListItem currentItem, int position) {
    switch (currentItem.getViewType()) {
      case MATCH:
        ((MatchViewHolder) holder).bind((MatchVotingItem) currentItem);
        break;
      case PLAYERS_PAIR:
        ((PlayersPairViewHolder) holder).bind((PlayersPairVoting) currentItem,
            this::notifyItemClick);
        break;
      default:
        // Only MATCH and PLAYERS_PAIR rows exist, so any other type is treated as a broken
        // invariant.
        throw new AssertionFailure();
    }
  }

  public void setItemClickListener(@Nullable ItemClickListener listener) {
    this.itemClickListener = listener;
  }

  /**
   * The position is read at click time because the row may have moved since it was bound.
   * NO_POSITION (-1) and positions past the end are ignored, and the item at that position is
   * assumed to be a pair row.
   */
  private void notifyItemClick(RecyclerView.ViewHolder holder, int playerId) {
    final int pos = holder.getAdapterPosition();
    if (itemClickListener != null && pos > -1 && pos < getItemCount()) {
      PlayersPairVoting item = (PlayersPairVoting) getItem(pos);
      itemClickListener.onItemClick(item, playerId);
    }
  }

  @Override
  public int getItemViewType(int position) {
    return ((VotingListItem) getItem(position)).getViewType().getViewType();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // This reverses getItemViewType: the int it receives is an enum ordinal.
    switch (VotingItemType.fromOrdinal(viewType)) {
      case MATCH:
        return new MatchViewHolder(parent);
      case PLAYERS_PAIR:
        return new PlayersPairViewHolder(parent);
      default:
        throw new AssertionFailure();
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if (holder instanceof Recyclable) {
      ((Recyclable) holder).recycle();
    }
  }
}
