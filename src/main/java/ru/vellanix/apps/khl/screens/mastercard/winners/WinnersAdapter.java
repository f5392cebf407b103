/*
 * Backs the winners list, which shows one of three contents at a time: season (head winner, then
 * an optional title and fan rows), playoff rows, or regular-season rows. Each setter replaces all
 * rows with typed Item records and refreshes the whole list. getItemViewType reports each Item's
 * type to choose the holder class, and onBindViewHolder picks the Item fields that holder needs.
 * Clicks in the winner holders go to one shared relay, which turns the holder into its adapter
 * position before calling the outer Callback. Recycled holders that implement Bindable are
 * unbound.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.beans.ConstructorProperties;
import java.util.ArrayList;

import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.Bindable;

final class WinnersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type ids; SeasonItemDecoration reads these too to decide which rows get side insets.
     */
    static final int TYPE_HEAD_WINNERS = 0;
    static final int TYPE_TOP_TITLE = 1;
    static final int TYPE_FAN = 3;
    static final int TYPE_REGULAR_WINNERS = 4;
    static final int TYPE_PLAYOFF_WINNERS = 5;

    private final ArrayList<Item> mData;
    /**
     * Holders report themselves rather than a position, so the position is looked up at click time
     * and the click is dropped if the holder no longer has one, such as while it is being removed.
     */
    private final ViewHolderCallback mViewHolderCallback = new ViewHolderCallback() {
        @Override
        public void onPlayerClick(@NonNull final RecyclerView.ViewHolder viewHolder, @NonNull final McPlayer player) {
            if (mCallback != null) {
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mCallback.onPlayerClick(position, player);
                }
            }
        }

        @Override
        public void onTeamClick(@NonNull final RecyclerView.ViewHolder viewHolder, @NonNull final McTeam team) {
            if (mCallback != null) {
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mCallback.onTeamClick(position, team);
                }
            }
        }
    };

    private Callback mCallback;

    WinnersAdapter() {
        super();
        mData = new ArrayList<>();
        // Positions are the only identity for rows, since every setter rebuilds the list.
        setHasStableIds(false);
    }

    @Override
    public int getItemViewType(final int position) {
        return mData.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEAD_WINNERS) {
            holder = new HeadWinnersViewHolder(parent);
        } else if (viewType == TYPE_TOP_TITLE) {
            holder = new TopTitleViewHolder(parent);
        } else if (viewType == TYPE_FAN) {
            holder = new FanViewHolder(parent);
        } else if (viewType == TYPE_REGULAR_WINNERS) {
            holder = new RegularWinnersViewHolder(parent);
        } else if (viewType == TYPE_PLAYOFF_WINNERS){
            holder = new PlayoffWinnersViewHolder(parent);
        } else {
            // Any type outside the five constants fails fast here.
            throw new IllegalStateException("Unknown view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class; TopTitleViewHolder has nothing to bind, and an unmatched
        // holder is left as it is.
        if (holder instanceof HeadWinnersViewHolder) {
            ((HeadWinnersViewHolder) holder).bind(mData.get(position).winners, mViewHolderCallback);
        } else if (holder instanceof FanViewHolder) {
            ((FanViewHolder) holder).bind(mData.get(position).fan);
        } else if (holder instanceof RegularWinnersViewHolder) {
            ((RegularWinnersViewHolder) holder).bind(mData.get(position).winners, mViewHolderCallback);
        } else if (holder instanceof PlayoffWinnersViewHolder) {
            ((PlayoffWinnersViewHolder) holder).bind(mData.get(position).winners, mViewHolderCallback);
        }
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        // Releases callbacks and view state held by a recycled holder, so an old row can't forward
        // clicks.
        if (holder instanceof Bindable) {
            ((Bindable) holder).unbind();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Builds the head row plus, if there are fans, a title row and one row per fan; three fans
     * give five rows, and no fans gives only the head row.
     */
    void setSeasonData(@NonNull final McWinners headWinners, @NonNull final Fan[] fans) {
        mData.clear();
        mData.add(new Item(TYPE_HEAD_WINNERS, Utils.toArray(new McWinners[] { headWinners }), null));
        if (fans.length > 0) {
            mData.add(new Item(TYPE_TOP_TITLE, null, null));
            for (Fan fan : fans) {
                mData.add(new Item(TYPE_FAN, null, fan));
            }
        }

        notifyDataSetChanged();
    }

    void setPlayoffData(@NonNull final McWinners[][] items) {
        mData.clear();
        // Reserves room for one row per input entry; rows that get filtered out just leave spare
        // capacity.
        mData.ensureCapacity(items.length);
        for (McWinners[] item : items) {
            // A playoff row is kept only when it has at least two entries.
            if (item.length > 1) {
                mData.add(new Item(TYPE_PLAYOFF_WINNERS, item, null));
            }
        }

        notifyDataSetChanged();
    }

    void setRegularData(@NonNull final McWinners[][] items) {
        mData.clear();
        mData.ensureCapacity(items.length);
        for (McWinners[] item : items) {
            // Empty regular rows are dropped, so every regular row has at least the entry that
            // RegularWinnersViewHolder shows.
            if (item.length > 0) {
                mData.add(new Item(TYPE_REGULAR_WINNERS, item, null));
            }
        }

        notifyDataSetChanged();
    }

    void setCallback(@Nullable final Callback callback) {
        mCallback = callback;
    }

    /**
     * One list row: type decides the holder; winners is set for winner rows and fan only for fan
     * rows, and each is null otherwise.
     */
    private static final class Item {
        final int type;
        final McWinners[] winners;
        final Fan fan;

        @ConstructorProperties({"type", "winners", "fan"})
        public Item(final int type, final McWinners[] winners, final Fan fan) {
            this.type = type;
            this.winners = winners;
            this.fan = fan;
        }
    }

    interface Callback {

        void onPlayerClick(int position, @NonNull McPlayer player);

        void onTeamClick(int position, @NonNull McTeam team);
    }

    /**
     * Lets a single relay instance be passed to all three winner holder types, whose Callback
     * interfaces declare the same click methods.
     */
    private static abstract class ViewHolderCallback implements RegularWinnersViewHolder.Callback, PlayoffWinnersViewHolder.Callback, HeadWinnersViewHolder.Callback { }
}
