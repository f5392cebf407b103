/*
 * Flattens one Player into a typed list of rows that a RecyclerView shows as a player screen. The
 * rows are an info-and-rating row, an optional stats block, an optional collapsible clubs block
 * and an optional video quotes block. setData rebuilds mItems from the player and notifies a full
 * change. getItemViewType and onBindViewHolder then read each row's itemType to choose and fill a
 * holder. Clicks from club and video holders come back through onItemClick, which maps the holder
 * position to its Item and passes the Team or Quote to the registered listener. The clubs header
 * removes or reinserts the club rows in place, so it relies on mPlayer still being the player set
 * last.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.gamer.GamerUtils.Interval;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Observable;

class GamerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. Each Item stores one of these and getItemViewType returns it unchanged, so
     * onCreateViewHolder and onBindViewHolder must handle the same set.
     */
    static final int TYPE_INFO_AND_RATING = 0;
    static final int TYPE_STAT_HEADER = 1;
    static final int TYPE_STAT_ITEM = 2;
    static final int TYPE_CLUBS_HEADER = 3;
    static final int TYPE_CLUBS_ITEM = 4;
    static final int TYPE_VIDEOS_HEADER = 5;
    static final int TYPE_VIDEOS_ITEM = 6;

    /**
     * Only the starting capacity of mItems; the list grows past it as needed.
     */
    private static final int INITIAL_LIST_SIZE = 40;

    /**
     * One row of the flattened list. Only the field matching itemType is filled: header rows carry
     * no payload, and the info row reads mPlayer instead.
     */
    private static class Item {
        private int itemType;
        private StatItem statItem;
        private Pair<Team, Interval[]> teamSeasons;
        private Quote quote;
    }

    private ArrayList<Item> mItems = new ArrayList<>(INITIAL_LIST_SIZE);
    private Player mPlayer;
    /**
     * Whether the club rows currently follow the clubs header. setData sets it back to true
     * whenever a player has teams, and the header holder is bound with it to show its state.
     */
    private boolean mClubsExpanded = true;
    private OnTeamItemClickListener mOnTeamItemClickListener;
    private OnVideoItemClickListener mOnVideoItemClickListener;

    public GamerAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // Each clickable holder gets a lambda that calls back into this adapter, so the holder
        // never touches the Item list. Any unknown type fails at once with AssertionError.
        switch (viewType) {
            case TYPE_INFO_AND_RATING:
                holder = createInfoNRatingHolder(parent);
                break;
            case TYPE_STAT_HEADER:
                holder = createStatTitle(parent);
                break;
            case TYPE_STAT_ITEM:
                holder = createStatItem(parent);
                break;
            case TYPE_CLUBS_HEADER:
                holder = createClubHeader(parent,
                        (holder1) -> onClubToggleButtonClick(holder1));
                break;
            case TYPE_CLUBS_ITEM:
                holder = createClubItem(parent,
                        (holder1) -> onItemClick(holder1));
                break;
            case TYPE_VIDEOS_HEADER:
                holder = createVideoHeader(parent);
                break;
            case TYPE_VIDEOS_ITEM:
                holder = createVideoItem(parent,
                        (holder1) -> onItemClick(holder1));
                break;
            default:
                throw new AssertionError();
        }

        return holder;
    }

    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item it = mItems.get(position);
        switch (it.itemType) {
            case TYPE_INFO_AND_RATING:
                ((InfoAndRatingHolder) holder).bind(mPlayer);
                break;
            case TYPE_STAT_HEADER:
            case TYPE_VIDEOS_HEADER:
                break;
            case TYPE_STAT_ITEM:
                ((StatItemHolder) holder).bind(it.statItem);
                break;
            case TYPE_CLUBS_HEADER:
                ((ClubHeaderHolder) holder).bind(mClubsExpanded);
                break;
            case TYPE_CLUBS_ITEM:
                // A club row is last when it ends the list or the next row has another type. For
                // example, with a club row at 5 and the videos header at 6, position 5 binds with
                // isLast true.
                final boolean isLast = position == mItems.size() - 1 || mItems.get(position + 1).itemType != it.itemType;
                ((ClubItemHolder) holder).bind(it.teamSeasons.first, it.teamSeasons.second, isLast);
                break;
            case TYPE_VIDEOS_ITEM:
                // Same last-row test for videos. setData adds the video block last and club
                // toggling only changes rows before it, so the final video row sits at the list's
                // last position.
                final boolean isVideoLast = position == mItems.size() - 1 || mItems.get(position + 1).itemType != it.itemType;
                ((VideoItemHolder) holder).bind(it.quote, isVideoLast);
                break;
            default:
                throw new AssertionError();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).itemType;
    }

    private static InfoAndRatingHolder createInfoNRatingHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.gamer_info_and_ratings, parent, false);
        return new InfoAndRatingHolder(v);
    }

    private static StatHeaderHolder createStatTitle(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.gamer_simple_header, parent, false);

        return new StatHeaderHolder(v);
    }

    private static StatItemHolder createStatItem(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.stat_item, parent, false);

        return new StatItemHolder(v);
    }

    private static ClubHeaderHolder createClubHeader(
            ViewGroup parent, OnHolderItemClicklistener listener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.expandable_block_header, parent, false);

        return new ClubHeaderHolder(v, listener);
    }

    private static ClubItemHolder createClubItem(ViewGroup parent,
            OnHolderItemClicklistener listener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.gamer_clubs_item, parent, false);

        return new ClubItemHolder(v, listener);
    }

    /**
     * Uses the same layout as the stat header; only the bottom padding differs.
     */
    private static VideoHeaderHolder createVideoHeader(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.gamer_simple_header, parent, false);
        v.setPadding(
                v.getPaddingLeft(),
                v.getPaddingTop(),
                v.getPaddingRight(),
                0 // remove bottom padding
        );

        return new VideoHeaderHolder(v);
    }


    private static VideoItemHolder createVideoItem(ViewGroup parent,
            OnHolderItemClicklistener listener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.gamer_video_item, parent, false);

        return new VideoItemHolder(v, listener);
    }

    /**
     * Replaces all rows. A null player leaves the list empty. Blocks always come in the order
     * info, stats, clubs, videos, and a block with no data gets no header.
     */
    public void setData(Player player) {
        mItems.clear();

        mPlayer = player;
        if (mPlayer != null) {
            // adding main information item
            final Item item = new Item();
            item.itemType = TYPE_INFO_AND_RATING;
            mItems.add(item);

            // add stats
            addStats(mItems, mPlayer.getStats(), mPlayer.getMastercardStats());

            // add teams
            final Team[] teams = player.getTeams();
            // The clubs header and rows appear only for a non-empty array. Expansion is reset so
            // that each new player starts with its clubs shown, which the toggle handler depends
            // on.
            if (teams != null && teams.length > 0) {
                mClubsExpanded = true;
                addTeamsWithHeader(teams, mItems);
            }

            // add video quotes
            final Quote[] quotes = player.getQuotes();
            if (quotes != null && quotes.length > 0) {
                addQuotes(quotes, mItems);
            }
        }

        // The whole list is notified because the count and the types of any row may have changed.
        notifyDataSetChanged();
    }

    /**
     * Takes any number of stat arrays and skips null or empty ones. One shared header is added
     * before the first non-empty array. For example, a null first array and a second array of 3
     * give a header plus 3 rows; two empty arrays give nothing.
     */
    private static void addStats(List<Item> items, StatItem[]... stats) {
        if (stats.length > 0) {
            boolean headerAdded = false;

            for (StatItem[] statItems : stats) {
                if (statItems == null || statItems.length <= 0) {
                    continue;
                }

                if (headerAdded == false) {
                    headerAdded = true;
                    Item item = new Item();
                    item.itemType = TYPE_STAT_HEADER;
                    items.add(item);
                }

                for (StatItem st : statItems) {
                    Item item = new Item();
                    item.itemType = TYPE_STAT_ITEM;
                    item.statItem = st;
                    items.add(item);
                }
            }
        }
    }

    private static void addTeamsWithHeader(Team[] teams, List<Item> items) {
        Item header = new Item();
        header.itemType = TYPE_CLUBS_HEADER;
        items.add(header);

        items.addAll(createTeamsItems(teams));
    }

    /**
     * Builds the club rows. Each Team is paired with its parsed seasons, sorted in Interval's
     * natural order, and the teams are then ordered so that the one whose greatest interval is
     * greatest comes first. The Rx chain runs synchronously and ends in toBlocking().single(),
     * which yields the one sorted list.
     */
    private static List<Item> createTeamsItems(Team[] teams) {
        List<Pair<Team, Interval[]>> teamsSeasonsPairs = Observable.just(teams)
                .filter(t -> Utils.nonNull(t))
                .flatMap(t -> Observable.from(t))
                .map(team -> {
                    final Interval[] intervals = GamerUtils.parseIntervals(team.getSeasons());
                    Arrays.sort(intervals);

                    return new Pair<>(team, intervals);
                })
                .toSortedList((t1, t2) -> {
                    final Interval[] i1 = t1.second;
                    final Interval[] i2 = t2.second;
                    int result;

                    // An empty interval array has no last element to compare, so this branch
                    // returns -1 instead of indexing into it.
                    if (i1.length == 0 || i2.length == 0) {
                        result = -1;
                    } else {
                        // The comparison of the two last (greatest) intervals is negated to give
                        // descending order, so the team with the latest interval sorts first.
                        result = -i1[i1.length - 1].compareTo(i2[i2.length - 1]);
                    }

                    return result;
                })
                .toBlocking()
                .single();

        final ArrayList<Item> items = new ArrayList<>(teamsSeasonsPairs.size());
        for (Pair<Team, Interval[]> pair : teamsSeasonsPairs) {
            final Item item = new Item();
            item.itemType = TYPE_CLUBS_ITEM;
            item.teamSeasons = pair;
            items.add(item);
        }

        return items;
    }

    /**
     * Collapsing removes the rows right after the header, and expanding rebuilds them from
     * mPlayer. Both use getTeams().length as the row count, which has to equal the number of rows
     * createTeamsItems produced.
     */
    void onClubToggleButtonClick(RecyclerView.ViewHolder holder) {
        if (mClubsExpanded) {
            mClubsExpanded = false;
            final int pos = holder.getAdapterPosition();
            mItems.subList(pos + 1, pos + 1 + mPlayer.getTeams().length).clear();

            // The header is rebound so it shows the new mClubsExpanded value.
            notifyItemChanged(pos);
            notifyItemRangeRemoved(pos + 1, mPlayer.getTeams().length);
        } else {
            mClubsExpanded = true;
            final int pos = holder.getAdapterPosition();
            notifyItemChanged(pos);
            // The rows are parsed and sorted again rather than kept from the collapse.
            mItems.addAll(pos + 1, createTeamsItems(mPlayer.getTeams()));
            notifyItemRangeInserted(pos + 1, mPlayer.getTeams().length);
        }
    }

    /**
     * Adds the videos header, then the quotes in reverse array order. For example, quotes [a, b,
     * c] give header, c, b, a.
     */
    private static void addQuotes(Quote[] quotes, List<Item> items) {
        final Item header = new Item();
        header.itemType = TYPE_VIDEOS_HEADER;
        items.add(header);

        final int count = quotes.length;
        for (int i = count - 1; i > -1; i--) {
            Item item = new Item();
            item.itemType = TYPE_VIDEOS_ITEM;
            item.quote = quotes[i];
            items.add(item);
        }
    }

    /**
     * Only club and video rows are wired to this handler. The Team or Quote goes to its listener
     * when one is set; otherwise the click is dropped.
     */
    void onItemClick(RecyclerView.ViewHolder holder) {
        final int pos = holder.getAdapterPosition();
        final Item item = mItems.get(pos);
        switch (item.itemType) {
            case TYPE_CLUBS_ITEM:
                if (mOnTeamItemClickListener != null) {
                    mOnTeamItemClickListener.onTeamItemClick(item.teamSeasons.first);
                }
                break;
            case TYPE_VIDEOS_ITEM:
                if (mOnVideoItemClickListener != null) {
                    mOnVideoItemClickListener.onVideoItemClick(item.quote);
                }
                break;
        }
    }

    public void setOnTeamItemClickListener(OnTeamItemClickListener listener) {
        mOnTeamItemClickListener = listener;
    }

    public void setOnVideoItemClickListener(OnVideoItemClickListener listener) {
        mOnVideoItemClickListener = listener;
    }

    public interface OnTeamItemClickListener {
        void onTeamItemClick(Team team);
    }

    public interface OnVideoItemClickListener {
        void onVideoItemClick(Quote quote);
    }
}
