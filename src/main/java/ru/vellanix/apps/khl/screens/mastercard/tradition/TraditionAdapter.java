/*
 * Feeds a RecyclerView with up to four fixed rows in this order: a user row while a user is set,
 * then promo, guide and scores. setUser rebuilds the row list and lets DiffUtil compute the
 * minimal updates, and setHasAuthorized only asks for the promo row to be redrawn. Button clicks
 * in the promo, guide and scores holders all come back to one handler, which maps the row type to
 * a method on the Callback.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.utils.Impossibru;

final class TraditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    interface Callback {

        void onVoteClick();

        void onSiteButtonClick();

        void onScoresButtonClick();
    }

    /**
     * Fixed negative ids give each row a stable identity across rebuilds; the two int constants
     * widen to long.
     */
    private static final long ID_USER = -1;
    private static final long ID_PROMO = -2;
    private static final int ID_GUIDE = -4;
    private static final int ID_SCORES = -5;

    /**
     * View types double as row kinds; onHolderButtonClick relies on them to decide which callback
     * to fire.
     */
    private static final int TYPE_USER = 1;
    private static final int TYPE_PROMO = 2;
    private static final int TYPE_GUIDE = 4;
    private static final int TYPE_SCORES = 5;

    /**
     * One row: its stable id and its view type, with no content of its own.
     */
    private static final class Item {

        private final long id;
        private final int type;

        public Item(final long id, final int type) {
            this.id = id;
            this.type = type;
        }
    }

    private final ArrayList<Item> mData = new ArrayList<>();
    /**
     * Starts false, so a first call with false changes nothing and notifies nothing.
     */
    private boolean mHasAuthorized;
    private Callback mCallback;
    private User mUser;

    TraditionAdapter() {
        // Stable ids must be set before any observer is registered, which is why this comes first
        // in the constructor.
        setHasStableIds(true);
        // Fills the list with the promo, guide and scores rows, since mUser is still null here.
        rebuildData();
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    void setHasAuthorized(final boolean hasAuthorized) {
        if (mHasAuthorized != hasAuthorized) {
            mHasAuthorized = hasAuthorized;
            int i = 0;
            while (i < mData.size()) {
                // Only the first promo row is notified, and the loop returns as soon as it finds
                // it.
                if (mData.get(i).type == TYPE_PROMO) {
                    notifyItemChanged(i);
                    return;
                }
                i++;
            }
        }
    }

    void setUser(@Nullable final User user) {
        // Compares by reference, so a new but equal User object still triggers a rebuild.
        if (mUser != user) {
            mUser = user;
            rebuildData();
        }
    }

    private void rebuildData() {
        // Built fresh each time; for a user set, the list is user, promo, guide, scores.
        final List<Item> items = new ArrayList<>(4);
        if (mUser != null) {
            items.add(0, new Item(ID_USER, TYPE_USER));
        }
        items.add(new Item(ID_PROMO, TYPE_PROMO));
        items.add(new Item(ID_GUIDE, TYPE_GUIDE));
        items.add(new Item(ID_SCORES, TYPE_SCORES));
        // The diff must be computed against the old contents before mData is cleared. Example:
        // going from no user to a user, the ids -2, -4 and -5 match, so the result is a single
        // insert at position 0.
        final DiffUtil.DiffResult diff = diff(mData, items);
        mData.clear();
        mData.ensureCapacity(items.size());
        mData.addAll(items);
        // Dispatched only after mData holds the new list, so the RecyclerView sees counts and
        // types that agree with the updates.
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_USER) {
            return new UserViewHolder(parent.getContext(), parent);
        }
        if (viewType == TYPE_PROMO) {
            final PromoViewHolder viewHolder = new PromoViewHolder(parent);
            // Each clickable holder is wired once at creation; recycled holders keep the same view
            // type, so the callback stays valid.
            viewHolder.bind(TraditionAdapter.this::onHolderButtonClick);
            return viewHolder;
        }
        if (viewType == TYPE_GUIDE) {
            final GuideViewHolder viewHolder = new GuideViewHolder(parent);
            viewHolder.bind(TraditionAdapter.this::onHolderButtonClick);
            return viewHolder;
        }
        if (viewType == TYPE_SCORES) {
            final ScoresViewHolder viewHolder = new ScoresViewHolder(parent);
            viewHolder.bind(TraditionAdapter.this::onHolderButtonClick);
            return viewHolder;
        }
        // Any type not produced by rebuildData ends up here.
        throw new IllegalStateException("Unexpected view type " + viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only the user row has data to bind; the other rows have fixed content.
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind(mUser);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return mData.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(final int position) {
        return mData.get(position).id;
    }

    private void onHolderButtonClick(final RecyclerView.ViewHolder viewHolder) {
        // A holder that is being removed or not yet laid out reports -1, and the range check drops
        // that click.
        final int adapterPosition = viewHolder.getAdapterPosition();
        // Also skips the click when no Callback has been set.
        if (mCallback != null && adapterPosition > -1 && adapterPosition < getItemCount()) {
            final int type = mData.get(adapterPosition).type;
            if (type == TYPE_GUIDE) {
                mCallback.onSiteButtonClick();
            } else if (type == TYPE_PROMO) {
                mCallback.onVoteClick();
            } else if (type == TYPE_SCORES) {
                mCallback.onScoresButtonClick();
            } else {
                // Reached for the user row or any other type, since it has no button action.
                throw new Impossibru();
            }
        }
    }

    private static DiffUtil.DiffResult diff(final List<Item> oldList, final List<Item> newList) {
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
                // Only the user row counts as changed, so swapping one user for another redraws
                // that row while the fixed rows stay as they are.
                return oldList.get(oldItemPosition).type != TYPE_USER;
            }

            @Override
            public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
                final Item oldItem = oldList.get(oldItemPosition);
                final Item newItem = newList.get(newItemPosition);
                // Items match by id alone, because each row kind has exactly one fixed id.
                return oldItem.id == newItem.id;
            }

            @Override
            public Object getChangePayload(final int oldItemPosition, final int newItemPosition) {
                // The payload is the new Item for the row that changed.
                return newList.get(newItemPosition);
            }
        });
    }
}
