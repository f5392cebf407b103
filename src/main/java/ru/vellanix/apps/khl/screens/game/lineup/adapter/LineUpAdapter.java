/*
 * Feeds a RecyclerView with a mixed list of line-up rows: player pairs, headers, arena and
 * referees, line-ups and a vote button. Each row's ItemType ordinal serves as its view type, so
 * onCreateViewHolder turns the number back into an ItemType and onBindViewHolder casts item and
 * holder by that same type. setItems diffs each new list against the current one by item id and
 * dispatches fine-grained updates. Holder clicks go through private adapter methods that forward
 * to whichever listener is set when the click happens.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;


import app.match.items.ArenaAndRefereesItem;
import app.match.items.HeaderItem;
import app.match.items.ItemType;
import app.match.items.LineUpItem;
import app.match.items.ListItem;
import app.match.items.PlayerPairItem;
import app.match.items.VoteButtonItem;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.widgets.recyclerview.ListDiffCallback;

import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class LineUpAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose entries are read back as ListItem, so only ListItem instances may be stored
     * here.
     */
    private final List items = new ArrayList<>();
    private OnPlayerClickListener clickListener;
    private OnPlayerLongClickListener longClickListener;
    private OnVoteButtonClickListener voteClickListener;

    public void setItems(List items) {
        // The diff is computed before clearing because it compares the old contents with the new
        // ones; dispatching after the copy means RecyclerView already sees the new list.
        DiffUtil.DiffResult diff = calculateDiff(this.items, items);
        this.items.clear();
        // A null list leaves the adapter empty.
        if (items != null) {
            this.items.addAll(items);
        }
        diff.dispatchUpdatesTo(this);
    }

    private static DiffUtil.DiffResult calculateDiff(List oldList, List newList) {
        return DiffUtil.calculateDiff(new ListDiffCallback<ListItem>(oldList, newList) {

            @Override
            public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
                // Rows match when their ids are equal, the same id getItemId reports, so diffing
                // and stable ids agree.
                return oldItem.getItemId() == newItem.getItemId();
            }
        });
    }

    public void setOnPlayerClickListener(OnPlayerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnPlayerSelectListener(OnPlayerLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnVoteClickListener(OnVoteButtonClickListener voteClickListener) {
        this.voteClickListener = voteClickListener;
    }

    /**
     * Holders get method references to this method and its siblings rather than the listener
     * itself, so a listener set or cleared after binding applies to the next click.
     */
    private void playerClicked(int id) {
        if (this.clickListener != null) {
            this.clickListener.onPlayerClick(id);
        }
    }

    private void playerLongClicked(int id) {
        if (this.longClickListener != null) {
            this.longClickListener.onPlayerLongClick(id);
        }
    }

    private void voteClicked() {
        if (this.voteClickListener != null) {
            this.voteClickListener.onVoteButtonClick();
        }
    }

    public LineUpAdapter() {
        // Ids come from ListItem.getItemId, so they need to be unique within one list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return ((ListItem)items.get(position)).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = (ListItem) items.get(position);
        // The enum ordinal doubles as the view type and is decoded with ItemType.values() in
        // onCreateViewHolder.
        return item.getViewType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListItem listItem = (ListItem) items.get(position);
        switch (listItem.getViewType()) {
            // The boolean is true for even adapter positions: position 4 passes true, position 5
            // passes false.
            case PLAYER_PAIR:
                ((PlayerPairViewHolder)viewHolder).bind((PlayerPairItem) listItem,
                        position % 2 == 0,
                        this::playerClicked, this::playerLongClicked);
                break;
            case HEADER:
                ((HeaderViewHolder)viewHolder).bind((HeaderItem) listItem);
                break;
            case ARENA_AND_REFEREES:
                ((ArenaRefereeViewHolder)viewHolder).bind((ArenaAndRefereesItem) listItem);
                break;
            case LINE_UPS:
                ((LineUpViewHolder)viewHolder).bind((LineUpItem) listItem, this::playerClicked);
                break;
            case VOTE_BUTTON:
                ((VoteButtonViewHolder)viewHolder).bind((VoteButtonItem) listItem,
                        this::voteClicked);
                break;
            default:
                // Any ItemType without a case here fails, so a new type needs a case in both
                // switch statements.
                throw new AssertionFailure();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemType type = ItemType.values()[viewType];

        switch (type) {
            case PLAYER_PAIR: return new PlayerPairViewHolder(parent);
            case HEADER: return new HeaderViewHolder(parent);
            case ARENA_AND_REFEREES: return new ArenaRefereeViewHolder(parent);
            case LINE_UPS: return new LineUpViewHolder(parent);
            case VOTE_BUTTON: return new VoteButtonViewHolder(parent);
            default: throw new AssertionFailure();
        }
    }
}
