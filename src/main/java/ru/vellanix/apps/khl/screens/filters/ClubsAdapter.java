/*
 * Backs a club filter list in which each team row can be toggled on or off, with a header row
 * before each run of teams that share a division. setData flattens the team array into mTeams and
 * uses null entries as header markers. Binding, item ids and view types all read that list by
 * position. The selection set mSelected is changed by row clicks, selectAll, unselectAll and
 * setSelected. Clicks, selectAll and unselectAll report the result to the external listener.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.CopyHelper;

class ClubsAdapter extends AbstractClubAdapter {

    public enum ItemType {REGULAR, HEADER}

    /**
     * Flattened rows: a null entry is a division header and is always directly followed by a team,
     * which header rows read their division and id from.
     */
    private final ArrayList<Team> mTeams = new ArrayList<>();
    /**
     * Ids of selected teams; as a TreeSet it holds no duplicates and iterates in sorted order.
     */
    private final Set<Integer> mSelected = new TreeSet<>();
    private OnTeamSelectionChangeListener mExternalListener;
    /**
     * Toggles the clicked team: remove returns false when the id was absent, and the id is then
     * added. The listener gets a copy of the set plus whether every team id in the list is
     * selected.
     */
    private ClubViewHolder.OnItemClickListener mOnItemClickListner = holderPosition -> {
        int teamId = mTeams.get(holderPosition).getId();
        if (!mSelected.remove(teamId)) {
            mSelected.add(teamId);
        }
        if (mExternalListener != null) {
            mExternalListener.onTeamSelectionChanged(CopyHelper.copy(mSelected), mSelected.containsAll(getIds(mTeams)));
        }
        notifyItemChanged(holderPosition);
    };

    ClubsAdapter() {
        // Stable ids let RecyclerView match rows across updates, so getItemId must give headers
        // ids that differ from team ids.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an ItemType ordinal produced by getItemViewType.
        switch (ItemType.values()[viewType]) {
            case REGULAR:
                return createRegularItem(parent);
            case HEADER:
                return createDivisionItem(parent);
            default:
                throw new AssertionError("unknown viewType");
        }
    }

    @NonNull
    private RecyclerView.ViewHolder createRegularItem(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filters_club_item, parent, false);
        return new ClubViewHolder(view, mOnItemClickListner);
    }

    @NonNull
    private RecyclerView.ViewHolder createDivisionItem(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filters_division_header, parent, false);
        return new DivisionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Team team = mTeams.get(position);
        // A header row shows the division of the team right after it.
        if (team == null) {
            ((DivisionViewHolder) holder).bind(mTeams.get(position + 1).getDivision());
        } else {
            ((ClubViewHolder) holder).bind(team, mSelected.contains(team.getId()), position);
        }
    }

    @Override
    public long getItemId(int position) {
        Team team = mTeams.get(position);
        if (team == null) {
            // Offsetting an int id by Long.MIN_VALUE gives at most Long.MIN_VALUE + 2147483647,
            // which is below any int, so header ids cannot collide with team ids. For example,
            // team 5 gives header id Long.MIN_VALUE + 5.
            return mTeams.get(position + 1).getId() + Long.MIN_VALUE;
        }
        return team.getId();
    }

    @Override
    public int getItemViewType(int position) {
        return (mTeams.get(position) == null ? ItemType.HEADER : ItemType.REGULAR).ordinal();
    }

    @Override
    public int getItemCount() {
        return mTeams.size();
    }

    @Override
    public void setData(Team[] teams) {
        // A header is added whenever a team's division differs from the previous team's, so [East
        // A, East B, West C] becomes [null, A, B, null, C]. A division split across the array gets
        // more than one header.
        mTeams.clear();
        String currentDivision = null;
        for (Team team : teams) {
            if (!TextUtils.equals(currentDivision, team.getDivision())) {
                mTeams.add(null);
                currentDivision = team.getDivision();
            }
            mTeams.add(team);
        }
        notifyDataSetChanged();
    }

    @Override
    public void selectAll() {
        for (Team team : mTeams) {
            if (team != null) {
                mSelected.add(team.getId());
            }
        }
        // Every row, headers included, is redrawn.
        notifyItemRangeChanged(0, mTeams.size());
        if (mExternalListener != null) {
            mExternalListener.onTeamSelectionChanged(mSelected, true);
        }
    }

    private void unselectAllInternal() {
        // Keeps the old selection so that only rows that were selected are redrawn after clearing.
        ArrayList<Integer> notifySet = new ArrayList<>(mSelected);
        mSelected.clear();
        int position = 0;
        for (Team team : mTeams) {
            if (team != null && notifySet.contains(team.getId())) {
                notifyItemChanged(position);
            }
            position++;
        }
        notifySet.clear();
    }

    @Override
    public void unselectAll() {
        unselectAllInternal();
        if (mExternalListener != null) {
            mExternalListener.onTeamSelectionChanged(mSelected, false);
        }
    }

    @Override
    public void setSelected(@Nullable Set<Integer> teamIds) {
        // Rows are redrawn if they are selected either before or after the replacement, and a null
        // set clears the selection. No listener is called here.
        ArrayList<Integer> notifySet = new ArrayList<>(mSelected);
        mSelected.clear();
        if (teamIds != null) {
            mSelected.addAll(teamIds);
        }
        int position = 0;
        for (Team team : mTeams) {
            if (team != null && (mSelected.contains(team.getId()) || notifySet.contains(team.getId()))) {
                notifyItemChanged(position);
            }
            position++;
        }
        notifySet.clear();
    }

    @NonNull
    private List<Integer> getIds(@NonNull Collection<Team> teams) {
        List<Integer> result = new ArrayList<>(teams.size());
        for (Team team : teams) {
            if (team != null) {
                result.add(team.getId());
            }
        }
        return result;
    }

    @Override
    public void setOnSelectionChangeListener(@Nullable OnTeamSelectionChangeListener externalListener) {
        mExternalListener = externalListener;
    }

}
