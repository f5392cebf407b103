/*
 * RecyclerView adapter for the menu rows. setItems diffs the new list against the held one and
 * dispatches only the changes, and rows are created and bound by item type. A click is mapped from
 * the holder's position back to its list item and passed to an optional listener. Stable ids come
 * from each item's getId, so RecyclerView can match rows across updates.
 */
package ru.vellanix.apps.khl.screens.menu.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.listitems.ItemKindOne;
import app.listitems.ItemKindZero;
import app.listitems.ListItem;
import recyclerview.ListDiffCallback;

import ru.vellanix.apps.khl.utils.AssertionFailure;

public class MenuAdapter extends RecyclerView.Adapter {

	private final List items = new ArrayList<>();

	private ItemClickListener itemClickListener;

	public MenuAdapter() {
		setHasStableIds(true);
	}

	public void setItems(List newItems) {
		// The diff must be computed before the held list is cleared, because the callback reads
		// its old contents; it is dispatched after the copy so RecyclerView reads the new items. A
		// null list skips the copy.
		DiffUtil.DiffResult diffResult = calculateDiff(items, newItems);
		items.clear();
		if (newItems != null) {
			items.addAll(newItems);
		}
		diffResult.dispatchUpdatesTo(this);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private static DiffUtil.DiffResult calculateDiff(final List oldNews, final List newNews) {
		return DiffUtil.calculateDiff(new ListDiffCallback(oldNews, newNews) {
			@Override
			public boolean areContentsEqual(Object oldProduct, Object newProduct) {
				return contentsEqual((ListItem) oldProduct, (ListItem) newProduct);
			}

			// Contents are judged equal only when the items themselves are equal, so a change in
			// selection or match count rebinds the row.
			public boolean contentsEqual(ListItem oldItem, ListItem newItem) {
				return oldItem.equals(newItem);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return ((ListItem) items.get(position)).getId();
	}

	@Override
	public int getItemViewType(int position) {
		return ((ListItem) items.get(position)).getItemType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 0 makes a regular row and type 1 the Priceless League row; any other type throws
		// AssertionFailure. onBindViewHolder casts on the same numbers, so the two switches must
		// stay in step.
		switch (viewType) {
			case 0: {
				return new RegularMenuItemViewHolder(parent, this::onItemClicked);
			}
			case 1: {
				return new PricelessLeagueMenuItemViewHolder(parent, this::onItemClicked);
			}
			default:
				throw new AssertionFailure();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ListItem item = (ListItem) items.get(position);
		switch (item.getItemType()) {
			case 0: {
				((RegularMenuItemViewHolder) holder).bind((ItemKindZero) item);
				break;
			}
			case 1: {
				((PricelessLeagueMenuItemViewHolder) holder).bind((ItemKindOne) item);
				break;
			}
			default:
				throw new AssertionFailure();
		}
	}

	private void onItemClicked(RecyclerView.ViewHolder viewHolder) {
		// getAdapterPosition can be -1 while an update is pending, so an out-of-range position or
		// a missing listener drops the click.
		int position = viewHolder.getAdapterPosition();
		if (itemClickListener != null && position >= 0 && position < items.size()) {
			itemClickListener.onItemClick((ListItem) items.get(position));
		}
	}

	public interface ItemClickListener {
		void onItemClick(ListItem item);
	}

}
