/*
 * Feeds a RecyclerView with a flat list of game line-up rows. Each row is a ListItem whose view
 * type picks one of five view holders. setItems diffs the new rows against the current ones,
 * replaces the contents and dispatches only the changes, so rows animate rather than all redraw.
 * Rows must carry unique, unchanging ids, because the adapter reports them as stable ids and the
 * diff matches rows by them. Clicks from holders pass through private forwarders to whichever
 * listener is set when the click happens.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.match.items.ArenaAndRefereesItem;
import app.match.items.HeaderItem;
import app.match.items.ListItem;
import app.match.items.ItemType;
import app.match.items.LineUpItem;
import app.match.items.PlayerPairItem;
import app.match.items.VoteButtonItem;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.recyclerview.ListDiffCallback;

public final class GameLineUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: setItems copies the caller's rows in, so later changes to the
     * caller's list have no effect until setItems runs again.
     */
    private final List<ListItem> mItems = new ArrayList<>();

    /**
     * Every listener is optional; while one is null, the matching click does nothing.
     */
    @Nullable
    private OnPlayerClickListener mPlayerClickListener;
    @Nullable
    private OnPlayerLongClickListener mPlayerLongClickListener;
    @Nullable
    private OnVoteButtonClickListener mVoteButtonClickListener;

    public GameLineUpAdapter() {
        // Promises that getItemId is unique and unchanging for each row, so RecyclerView can keep
        // holders and animations tied to items across updates.
        setHasStableIds(true);
    }

    public void setItems(List<ListItem> items) {
        // The diff must be computed before the clear, because it reads the old rows from mItems;
        // clearing first would make every row look newly inserted.
        final DiffUtil.DiffResult diff = diff(this.mItems, items);
        this.mItems.clear();
        // A null list just empties the adapter.
        if (items != null) {
            this.mItems.addAll(items);
        }
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal serves as the view type, and onCreateViewHolder turns it back through
        // values(), so both sides must use the same enum.
        return this.mItems.get(position)
                .getViewType()
                .ordinal();
    }

    @Override
    public long getItemId(int position) {
        return this.mItems.get(position)
                .getItemId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each known type maps to exactly one holder; any other type throws Impossibru.
        ItemType type = ItemType.values()[viewType];
        switch (type) {
            case VOTE_BUTTON:
                return new VoteButtonViewHolder(parent);
            case LINE_UPS:
                return new LineUpViewHolder(parent);
            case PLAYER_PAIR:
                return new PlayerPairViewHolder(parent);
            case ARENA_AND_REFEREES:
                return new ArenaRefereeViewHolder(parent);
            case HEADER:
                return new HeaderViewHolder(parent);
            default:
                throw new Impossibru();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem item = this.mItems.get(position);
        ItemType type = item.getViewType();
        switch (type) {
            case PLAYER_PAIR:
                PlayerPairItem playerPair = (PlayerPairItem) item;
                // Striping counts every row, headers included: a pair at position 4 is colored and
                // one at position 5 is not.
                boolean colored = position % 2 == 0;
                ((PlayerPairViewHolder) holder).bind(playerPair, colored,
                        this::onPlayerClick, this::onPlayerLongClick);
                break;
            case HEADER:
                HeaderItem header = (HeaderItem) item;
                ((HeaderViewHolder) holder).bind(header);
                break;
            case ARENA_AND_REFEREES:
                ArenaAndRefereesItem arenaAndReferees = (ArenaAndRefereesItem) item;
                ((ArenaRefereeViewHolder) holder).bind(arenaAndReferees);
                break;
            case LINE_UPS:
                LineUpItem lineup = (LineUpItem) item;
                ((LineUpViewHolder) holder).bind(lineup, this::onPlayerClick);
                break;
            case VOTE_BUTTON:
                VoteButtonItem voteButton = (VoteButtonItem) item;
                ((VoteButtonViewHolder) holder).bind(voteButton, this::onVoteButtonClick);
                break;
            default:
                throw new Impossibru();
        }
    }

    /**
     * Looks up the listener at click time, so a listener set after binding still receives clicks
     * without a rebind.
     */
    private void onPlayerClick(int position) {
        if (this.mPlayerClickListener != null) {
            this.mPlayerClickListener.onPlayerClick(position);
        }
    }

    private void onPlayerLongClick(int position) {
        if (this.mPlayerLongClickListener != null) {
            this.mPlayerLongClickListener.onPlayerLongClick(position);
        }
    }

    private void onVoteButtonClick() {
        if (this.mVoteButtonClickListener != null) {
            this.mVoteButtonClickListener.onVoteButtonClick();
        }
    }

    private static DiffUtil.DiffResult diff(List<ListItem> oldItems, List<ListItem> newItems) {
        // Two rows count as the same when their ids match; everything else the diff needs is left
        // to ListDiffCallback.
        return DiffUtil.calculateDiff(new ListDiffCallback<ListItem>(oldItems, newItems) {
            @Override
            public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
                return oldItem.getItemId() == newItem.getItemId();
            }
        });
    }

    /**
     * Can be called at any time, even after rows are bound; passing null detaches the listener.
     */
    public void setPlayerClickListener(@Nullable OnPlayerClickListener listener) {
        this.mPlayerClickListener = listener;
    }

    public void setPlayerLongClickListener(@Nullable OnPlayerLongClickListener listener) {
        this.mPlayerLongClickListener = listener;
    }

    public void setVoteButtonClickListener(@Nullable OnVoteButtonClickListener listener) {
        this.mVoteButtonClickListener = listener;
    }

}
