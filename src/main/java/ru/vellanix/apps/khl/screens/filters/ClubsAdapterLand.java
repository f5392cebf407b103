/*
 * Lays out teams for a landscape RecyclerView as division blocks. Each block is a header slot
 * followed by rows of two cells: the left cell holds one division and the right cell holds the
 * next division of the same conference. setData flattens the teams into two parallel lists, mTeams
 * and mTypes, and every other method indexes both by adapter position. A set of selected team ids
 * is toggled by clicks and changed by selectAll, unselectAll and setSelected. Each change redraws
 * rows and is reported to the listener registered through setOnSelectionChangeListener.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.CopyHelper;

class ClubsAdapterLand extends AbstractClubAdapter {

    /**
     * One entry per adapter position, where null marks a header slot or an empty padding cell. It
     * always has the same length as mTypes.
     */
    private final ArrayList<Team> mTeams = new ArrayList<>();
    private final ArrayList<ItemType> mTypes = new ArrayList<>();
    /**
     * Ids of the selected teams; a TreeSet keeps them sorted and free of duplicates.
     */
    private final Set<Integer> mSelected = new TreeSet<>();

    /**
     * Toggles the clicked team: remove returns false when the id was absent, so the id is added
     * instead. The listener gets a copy of the set, and true only when every non-null team in
     * mTeams is selected.
     */
    private ClubViewHolder.OnItemClickListener mOnItemClickListner = position -> {
        int key = mTeams.get(position).getId();
        if (!mSelected.remove(key)) {
            mSelected.add(key);
        }

        if (this.mExternalListener != null) {
            this.mExternalListener.onTeamSelectionChanged(CopyHelper.copy(mSelected), mSelected.containsAll(getIds(mTeams)));
        }
        notifyItemChanged(position);
    };

    private OnTeamSelectionChangeListener mExternalListener;

    ClubsAdapterLand() {
        // Lets RecyclerView match rows through getItemId across notifyDataSetChanged.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an ItemType ordinal from getItemViewType; both column types share one
        // layout.
        switch (ItemType.values()[viewType]) {
            case REGULAR_L:
                return createRegularItem(parent);
            case REGULAR_R:
                return createRegularItem(parent);
            case HEADER:
                return createDivisionItem(parent);
            default:
                throw new AssertionError("unknown viewType");
        }
    }

    private RecyclerView.ViewHolder createRegularItem(final ViewGroup parent) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View root = inflater.inflate(R.layout.filters_club_item, parent, false);
        return new ClubViewHolder(root, mOnItemClickListner);
    }

    private RecyclerView.ViewHolder createDivisionItem(final ViewGroup parent) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View root = inflater.inflate(R.layout.filters_division_header, parent, false);
        return new DivisionViewHolderLand(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mTypes.get(position)) {
            case HEADER:
                // A header is always followed by the first team of its left division, so position
                // + 1 holds a team. position + 2 holds the first team of the right division, or
                // null when the block has no right division.
                String div = mTeams.get(position + 1).getDivision();
                String nextDiv = null;
                if (position + 2 < mTeams.size()) {
                    nextDiv = (mTeams.get(position + 2) != null) ? mTeams.get(position + 2).getDivision() : null;
                }

                String conf = mTeams.get(position + 1).getConference();
                DivisionViewHolderLand dholder = (DivisionViewHolderLand)holder;
                dholder.bind(div, nextDiv, conf);
                break;
            case REGULAR_L:
            case REGULAR_R:
                Team data = mTeams.get(position);
                // A padding cell binds with no team and as unselected.
                if (data == null) {
                    ClubViewHolder cholder = (ClubViewHolder)holder;
                    cholder.bind(null, false, position);
                } else {
                    final int key = data.getId();
                    boolean isSelected = mSelected.contains(key);
                    ClubViewHolder cholder = (ClubViewHolder)holder;
                    cholder.bind(data, isSelected, position);
                }
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mTypes.get(position)) {
            case REGULAR_L:
            case REGULAR_R:
                Team team = mTeams.get(position);
                // Padding cells have no team, so each gets -position, which differs from one
                // padding cell to the next.
                return team == null ? -position : team.getId();
            case HEADER:
                // Header ids are the left team's id offset by Long.MIN_VALUE, so they do not
                // collide with the id that team's own cell uses.
                return mTeams.get(position + 1).getId() + Long.MIN_VALUE;
            default:
                throw new AssertionError();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position).ordinal();
    }

    @Override
    public int getItemCount() {
        // Headers and padding cells have their own entries, so they are counted too.
        return mTeams.size();
    }

    /**
     * Groups teams by conference, then by division. LinkedHashMap keeps both levels in the order
     * each name first appears in the array, so the input order decides the layout.
     */
    private Map<String, Map<String, List<Team>>> buildTeamMap(Team[] teams) {
        Map<String, Map<String, List<Team>>> res = new LinkedHashMap<>();
        for (Team t : teams) {
            String conf = t.getConference();
            String div = t.getDivision();
            Map<String, List<Team>> conference = res.get(conf);
            if (conference == null) {
                conference = new LinkedHashMap<>();
                res.put(conf, conference);
            }

            List<Team> ll = conference.get(div);
            if (ll == null) {
                ll = new ArrayList<>();
                conference.put(div, ll);
            }
            ll.add(t);
        }
        return res;
    }

    @Override
    public void setData(Team[] teams) {
        mTeams.clear();
        mTypes.clear();
        // Example: a conference with divisions A (3 teams) and B (2 teams) yields header, A1, B1,
        // A2, B2, A3, null, which is seven entries. With an odd number of divisions the last one
        // has right == null, and every right cell in its block is padding.
        Map<String, Map<String, List<Team>>> map = buildTeamMap(teams);
        for (Map<String, List<Team>> conf : map.values())
            for (Iterator<List<Team>> iterator = conf.values().iterator(); iterator.hasNext(); ) {
                mTeams.add(null);
                mTypes.add(ItemType.HEADER);
                List<Team> left = iterator.next();
                List<Team> right = iterator.hasNext() ? iterator.next() : null;
                // Rows run to the length of the longer division, and the shorter side is padded
                // with null so left and right cells keep alternating.
                int max = Math.max(left.size(), right == null ? 0 : right.size());
                for (int i = 0; i < max; ++i) {
                    if (i < left.size()) {
                        Team ltm = left.get(i);
                        mTeams.add(ltm);
                        mTypes.add(ItemType.REGULAR_L);
                    } else {
                        mTeams.add(null);
                        mTypes.add(ItemType.REGULAR_L);
                    }
                    if (right != null && i < right.size()) {
                        Team rtm = right.get(i);
                        mTeams.add(rtm);
                        mTypes.add(ItemType.REGULAR_R);
                    } else {
                        mTeams.add(null);
                        mTypes.add(ItemType.REGULAR_R);
                    }
                }
            }
        // Positions and ids may all differ after a rebuild, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public void selectAll() {
        // Header and padding slots are null and are skipped.
        for (Team t : mTeams) {
            if (t != null)
                mSelected.add(t.getId());
        }
        notifyItemRangeChanged(0, mTeams.size());
        if (mExternalListener != null)
            mExternalListener.onTeamSelectionChanged(mSelected, true);
    }

    public void unselectAllInternal() {
        // Snapshot of the old selection, used after clearing to find the rows that must be
        // redrawn.
        ArrayList<Integer> dirty = new ArrayList<>(mSelected);
        mSelected.clear();
        int idx = 0;
        for (Team t : mTeams) {
            if (t != null && dirty.contains(t.getId()))
                notifyItemChanged(idx);
            ++idx;
        }
        dirty.clear();
        if (mExternalListener != null)
            mExternalListener.onTeamSelectionChanged(mSelected, false);
    }

    @Override
    public void unselectAll() {
        unselectAllInternal();
        if (mExternalListener != null)
            mExternalListener.onTeamSelectionChanged(mSelected, false);
    }

    @Override
    public void setSelected(Set<Integer> idxs) {
        ArrayList<Integer> dirty = new ArrayList<>(mSelected);
        mSelected.clear();
        if (idxs != null)
            mSelected.addAll(idxs);

        int idx = 0;
        for (Team t : mTeams) {
            // A row is redrawn if its team is in the new set or was in the old one, which covers
            // both newly selected and newly cleared cells. No listener call is made here.
            if (t != null && ((idxs != null && idxs.contains(t.getId())) || dirty.contains(t.getId()))) {
                notifyItemChanged(idx);
            }
            ++idx;
        }
        dirty.clear();
    }

    /**
     * Collects the ids of all non-null teams; the click listener checks the selection against this
     * list to decide whether everything is selected.
     */
    private List<Integer> getIds(Collection<Team> mTeams) {
        ArrayList<Integer> res = new ArrayList<>(mTeams.size());
        for (Team t : mTeams) {
            if (t != null)
                res.add(t.getId());
        }
        return res;
    }

    @Override
    public void setOnSelectionChangeListener(OnTeamSelectionChangeListener listener) {
        mExternalListener = listener;
    }

    /**
     * The ordinals serve as view types, so the order of the constants matters to getItemViewType,
     * onCreateViewHolder and ClubsDecoration.
     */
    public enum ItemType {
        REGULAR_L, REGULAR_R, HEADER
    }
}
