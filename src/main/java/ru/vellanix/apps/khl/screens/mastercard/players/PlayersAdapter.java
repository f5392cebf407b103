/*
 * Shows a ranked player list with an optional header and footer. setData rebuilds mPlayers and
 * marks the header and footer slots with null entries. getItemViewType derives each row's type
 * from whether its entry is null and from its index, and getItemId and onBindViewHolder depend on
 * that. Row clicks come back through onItemClick, which maps the holder's position to its
 * descriptor for the OnItemClickListener.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.mastercard.HeaderHolder;
import ru.vellanix.apps.khl.utils.Impossibru;

final class PlayersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_REGULAR = 1;
	private static final int TYPE_FOOTER = 2;

	private final ArrayList<PlayerDescriptor> mPlayers = new ArrayList<>();
	private final OnItemClickListener mClickListener;

	public PlayersAdapter(OnItemClickListener clickListener) {
		this.mClickListener = clickListener;
		// Header and footer use fixed ids near Long.MIN_VALUE, which no player id (an int widened
		// to long) can reach.
		setHasStableIds(true);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final RecyclerView.ViewHolder holder;
		switch (viewType) {
			case TYPE_HEADER:
				holder = HeaderHolder.create(parent);
				break;
			case TYPE_REGULAR:
				holder = PlayerViewHolder.create(parent, this::onItemClick);
				break;
			case TYPE_FOOTER:
				holder = FooterViewHolder.create(parent);
				break;
			default:
				throw new AssertionError();
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case TYPE_HEADER:
				((HeaderHolder) holder).bind(R.string.mastercard_leader_header);
				break;
			case TYPE_REGULAR:
				((PlayerViewHolder) holder).bind(mPlayers.get(position));
				break;
			case TYPE_FOOTER:
				// The footer's content comes entirely from its layout and its click binding.
				break;
			default:
				throw new AssertionError();
		}
	}

	@Override
	public long getItemId(int position) {
		final long id;
		switch (getItemViewType(position)) {
			case TYPE_HEADER:
				id = Long.MIN_VALUE;
				break;
			case TYPE_REGULAR:
				id = mPlayers.get(position).getId();
				break;
			case TYPE_FOOTER:
				id = Long.MIN_VALUE + 1;
				break;
			default:
				throw new Impossibru();
		}
		return id;
	}

	@Override
	public int getItemViewType(int position) {
		// A null at index 0 is the header and any other null is the footer; for example, header,
		// three players and footer give types 0, 1, 1, 1, 2.
		return mPlayers.get(position) == null
				? (position == 0 ? TYPE_HEADER : TYPE_FOOTER)
				: TYPE_REGULAR;
	}

	@Override
	public int getItemCount() {
		return mPlayers.size();
	}

	public void setData(List<PlayerDescriptor> data, boolean showHeader, boolean showFooter) {
		mPlayers.clear();

		if (data != null) {
			// The header is added only when the list starts at rank 1, so a page starting at rank
			// 11 gets none even when showHeader is true.
			if (showHeader && data.size() > 0 && data.get(0).getPosition() == 1)
				mPlayers.add(null);

			mPlayers.addAll(data);

			// Null or empty data leaves zero rows, with neither header nor footer.
			if (data.size() > 0 && showFooter)
				mPlayers.add(null);
		}

		notifyDataSetChanged();

	}

	/**
	 * Returns null at header and footer positions.
	 */
	public PlayerDescriptor getItem(int position) {
		return mPlayers.get(position);
	}

	final void onItemClick(RecyclerView.ViewHolder holder) {
		int pos = holder.getAdapterPosition();
		// getAdapterPosition returns -1 (NO_POSITION) while the holder is not bound to a current
		// position, and such clicks are ignored.
		if (pos > -1 && mClickListener != null) {
			mClickListener.onItemClick(mPlayers.get(pos));
		}
	}

	public interface OnItemClickListener {
		void onItemClick(PlayerDescriptor player);
	}

}
