/*
 * Feeds the list from Item values. The item's type picks the holder class, and its data is cast to
 * the matching data class when binding. Team and player holders receive holderListener and call it
 * when their row is tapped; it looks up that row's current Item and passes it to the
 * ItemClickListener. setItems swaps the whole list, then either refreshes everything or applies a
 * precomputed diff.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import recycling.Recyclable;
import recyclerview.ViewHolderBoundListener;

final class MastercardPlayersAdapter extends RecyclerView.Adapter {

	private final ViewHolderBoundListener holderListener = new ViewHolderBoundListener() {
		@Override
		public void onViewHolderBound(RecyclerView.ViewHolder holder) {
			// A row being removed or not yet laid out reports NO_POSITION, and the tap is dropped.
			int position = holder.getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				itemClickListener.onItemClick(items.get(position));
			}
		}
	};
	private final ItemClickListener itemClickListener;

	private List<Item> items;


	MastercardPlayersAdapter(@NonNull ItemClickListener itemClickListener) {
		// Stable ids come from Item.id, so ids must be unique within a list.
		setHasStableIds(true);

		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getItemCount() {
		// Zero rows until setItems supplies a list, so the position-based lookups below are never
		// reached while items is null.
		return (items == null ? 0 : items.size());
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Progress rows have no bind step; data that does not match the row's type fails the cast.
		if (holder instanceof HeaderItemViewHolder) {
			((HeaderItemViewHolder) holder).bind((HeaderItemData) items.get(position).data);
		} else if (holder instanceof TeamItemViewHolder) {
			((TeamItemViewHolder) holder).bind((TeamItemData) items.get(position).data, holderListener);
		} else if (holder instanceof PlayerItemViewHolder) {
			((PlayerItemViewHolder) holder).bind((PlayerItemData) items.get(position).data, holderListener);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 1) {
			return new HeaderItemViewHolder(parent);
		} else if (viewType == 2) {
			return new TeamItemViewHolder(parent);
		} else if (viewType == 3) {
			return new PlayerItemViewHolder(parent);
		} else if (viewType == 4) {
			return new ProgressItemViewHolder(parent);
		} else {
			throw new IllegalStateException("Unexpected view type " + viewType);
		}
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		// Only holders that implement Recyclable release their resources here.
		if (holder instanceof Recyclable) {
			((Recyclable) holder).recycle();
		}
	}

	void setItems(List<Item> items, @Nullable DiffUtil.DiffResult result) {
		// The new list must be in place before dispatching, since the diff's callbacks are
		// answered from it; the diff must be computed from the previous list to this one.
		this.items = items;

		if (result == null) {
			notifyDataSetChanged();
		} else {
			result.dispatchUpdatesTo(this);
		}
	}

	interface ItemClickListener {

		void onItemClick(@NonNull Item item);

	}
}
