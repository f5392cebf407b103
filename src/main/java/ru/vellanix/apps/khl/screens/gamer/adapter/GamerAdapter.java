/*
 * Feeds a RecyclerView a mixed list of ListItem rows, where each row's getType() code chooses both
 * the holder built in onCreateViewHolder and the casts in onBindViewHolder. setItems swaps the
 * list contents and lets DiffUtil dispatch the row changes. Clickable holders get dispatchClick as
 * their HolderListener, which looks up the clicked row and forwards it to the video listener or to
 * one of three Actions.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.utils.function.Action;
import app.aboutteam.items.InfoAndRatingItem;
import app.aboutteam.items.ListItem;
import app.aboutteam.items.StatisticsHeaderItem;
import app.aboutteam.items.StatisticsItem;
import app.aboutteam.items.TeamItem;
import app.aboutteam.items.TeamsHeaderItem;
import app.aboutteam.items.VideoHeaderItem;
import app.aboutteam.items.VideoItem;
import recyclerview.ListDiffCallback;

import ru.vellanix.apps.khl.utils.AndroidUtils;

public final class GamerAdapter extends RecyclerView.Adapter
{
    /**
     * The adapter owns this list; setItems refills it in place, so the reference never changes.
     */
    private final List items = new ArrayList<>();
    /**
     * These callbacks are optional; while one is null, clicks on rows of its type are ignored.
     */
    private VideoClickListener listener;
    private Action clubHeaderAction;
    private Action ratingsButtonAction;
    private Action voteButtonAction;

    /**
     * Row contents are compared only by getId(), via AndroidUtils.equalsNullSafe; no other item
     * fields take part in this check.
     */
    private DiffUtil.DiffResult calculateDiff(List oldItems, List newItems) {
        return DiffUtil.calculateDiff(new ListDiffCallback(oldItems, newItems) {
            @Override
            public boolean areContentsEqual(Object oldItem, Object newItem) {
                return idsEqual((ListItem) oldItem, (ListItem) newItem);
            }

            public boolean idsEqual(ListItem oldItem, ListItem newItem) {
                return AndroidUtils.equalsNullSafe(oldItem.getId(), newItem.getId());
            }
        });
    }

    private void dispatchClick(RecyclerView.ViewHolder holder) {
        // The position is read at click time, so it stays correct after inserts and removals. It
        // is -1 (RecyclerView.NO_POSITION) when the holder has no current position, and the range
        // check drops such clicks.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= items.size()) {
            return;
        }

        final ListItem item = (ListItem) items.get(position);
        // Only types 6, 3, 8 and 10 trigger a callback. Type 4 holders are also wired to this
        // method, but they fall to default, so their clicks do nothing.
        switch (item.getType()) {
            case 6:
                if (listener != null) {
                    listener.onVideoClick(((VideoItem) item).getVideoId());
                }
                break;

            case 3:
                if (clubHeaderAction != null) {
                    clubHeaderAction.run();
                }
                break;

            case 8:
                if (voteButtonAction != null) {
                    voteButtonAction.run();
                }
                break;

            case 10:
                if (ratingsButtonAction != null) {
                    ratingsButtonAction.run();
                }
                break;

            default:
                // Do nothing
                break;
        }
    }

    public void setItems(List newItems) {
        // The diff is computed before the clear because the callback reads this.items as the old
        // list, and calculateDiff finishes synchronously. A null newItems leaves the adapter
        // empty.
        final DiffUtil.DiffResult diffResult = calculateDiff(this.items, newItems);
        this.items.clear();
        if (newItems != null) {
            this.items.addAll(newItems);
        }
        diffResult.dispatchUpdatesTo(this);
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    public void setClubHeaderAction(Action clubHeaderAction) {
        this.clubHeaderAction = clubHeaderAction;
    }

    public void setRatingsButtonAction(Action ratingsButtonAction) {
        this.ratingsButtonAction = ratingsButtonAction;
    }

    public void setVoteButtonAction(Action voteButtonAction) {
        this.voteButtonAction = voteButtonAction;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type code doubles as the view type, so both switches below must map each code to
        // matching holder and item classes, or a cast fails.
        return ((ListItem) items.get(position)).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = (ListItem) items.get(position);
        switch (item.getType()) {
            case 0:
                ((InfoAndRatingHolder) holder).bind((InfoAndRatingItem) item);
                break;

            case 1:
                ((HeaderHolder) holder).bind((StatisticsHeaderItem) item);
                break;

            case 2:
                ((StatItemHolder) holder).bind((StatisticsItem) item);
                break;

            case 3:
                ((ClubHeaderHolder) holder).bind((TeamsHeaderItem) item);
                break;

            case 4:
                // This is true for the final row or when the next row has another type. For
                // example, types [3,4,4,5] give false at position 1 and true at position 2. The
                // size test short-circuits first, so position + 1 stays in range.
                final boolean lastClubItem = position == (items.size() - 1) || ((ListItem) items.get(position + 1)).getType() != item.getType();
                ((ClubItemHolder) holder).bind((TeamItem) item, lastClubItem);
                break;

            // Button rows carry no item data; their holders only forward clicks.
            case 8:
                // Do nothing
                break;

            case 10:
                // Do nothing
                break;

            case 5:
                ((PaddedHeaderHolder) holder).bind((VideoHeaderItem) item);
                break;

            case 6:
                // This uses the same end-of-run test as type 4, and it hides the divider under the
                // last video row.
                final boolean lastVideoItem = position == (items.size() - 1) || ((ListItem) items.get(position + 1)).getType() != item.getType();
                ((VideoItemHolder) holder).bind((VideoItem) item, lastVideoItem);
                break;

            default:
                throw new AssertionError();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders for types 3, 4, 8, 10 and 6 receive dispatchClick; the rest only display data.
        switch (viewType) {
            case 0:
                return InfoAndRatingHolder.create(parent);

            case 1:
                return HeaderHolder.create(parent);

            case 2:
                return StatItemHolder.create(parent);

            case 3:
                return ClubHeaderHolder.create(parent, this::dispatchClick);

            case 4:
                return ClubItemHolder.create(parent, this::dispatchClick);

            case 8:
                return new VoteButtonHolder(parent, this::dispatchClick);

            case 10:
                return new RatingsButtonHolder(parent, this::dispatchClick);

            case 5:
                return PaddedHeaderHolder.create(parent);

            case 6:
                return VideoItemHolder.create(parent, this::dispatchClick);
        }

        throw new AssertionError();
    }

    /**
     * Receives the getVideoId() value of a clicked type 6 VideoItem.
     */
    public interface VideoClickListener
    {
        void onVideoClick(int videoId);
    }
}
