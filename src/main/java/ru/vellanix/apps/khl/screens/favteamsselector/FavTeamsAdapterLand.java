/*
 * Lays out the favourite-team choices for landscape as a two-column list. setTeams groups teams by
 * conference and division, then flattens them into parallel lists of items and view types: one
 * header per pair of divisions, then rows holding a left and a right cell. The binding and id
 * methods read neighbouring entries of those lists, so they rely on the shape setTeams produces.
 * setSelectedIds marks already chosen teams, and both setters redraw everything through
 * notifyDataSetChanged.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;
import ru.mirerix.khl.R;

final class FavTeamsAdapterLand extends FavTeamsAdapter {

    /**
     * The two lists are parallel and always change together. items holds a Team or null (a header
     * or an empty cell), and viewTypes holds 2 for a header, 0 for a left cell and 1 for a right
     * cell at the same index.
     */
    private final List items = new ArrayList();
    private final List viewTypes = new ArrayList();
    /**
     * Holds the ids of teams already chosen, replaced as a whole by setSelectedIds.
     */
    private final Set selectedIds = new HashSet();

    /**
     * Uses LinkedHashMap at both levels, so conferences and divisions keep the order in which they
     * first appear in the input. Teams of one division therefore need not be contiguous in the
     * array, and each division list has at least one team.
     */
    private static Map groupByConference(Team[] teams) {
        LinkedHashMap conferencesMap = new LinkedHashMap();
        for (Team team : teams) {
            String conference = team.getConference();
            String division = team.getDivision();
            Map divisionsMap = (Map) conferencesMap.get(conference);
            if (divisionsMap == null) {
                divisionsMap = new LinkedHashMap();
                conferencesMap.put(conference, divisionsMap);
            }
            List divisionTeams = (List) divisionsMap.get(division);
            if (divisionTeams == null) {
                divisionTeams = new ArrayList();
                divisionsMap.put(division, divisionTeams);
            }
            divisionTeams.add(team);
        }
        return conferencesMap;
    }

    private static RecyclerView.ViewHolder createDivisionViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.filters_division_header, group, false);
        return new DivisionViewHolder(view);
    }

    private static RecyclerView.ViewHolder createTeamViewHolder(ViewGroup group) {
        FavTeamsItemView favTeamsItemView = new FavTeamsItemView(group.getContext());
        int height = (int) group.getResources().getDimension(R.dimen.fav_teams_item_height);
        // A width of -1 is MATCH_PARENT, so the cell fills the column while its height comes from
        // the dimension resource.
        favTeamsItemView.setLayoutParams(new RecyclerView.LayoutParams(-1, height));
        return new LandTeamViewHolder(favTeamsItemView);
    }

    @Override
    Team getTeam(int position) {
        return (Team) this.items.get(position);
    }

    /**
     * Example: a conference with D1 of 3 teams, D2 of 2 and D3 of 1 yields header, D1a|D2a,
     * D1b|D2b, D1c|null, then header, D3a|null. Each header is followed by at least one left team.
     */
    @Override
    public void setTeams(Team[] teams) {
        this.items.clear();
        this.viewTypes.clear();
        for (Map divisions : (Collection<Map>) groupByConference(teams).values()) {
            Iterator iterator = divisions.values().iterator();
            // Divisions go in pairs: one header row, then left and right columns side by side
            while (iterator.hasNext()) {
                // The header has no Team of its own; its labels are read from the items after it
                // when it is bound.
                this.items.add(null);
                this.viewTypes.add(2);
                List leftTeams = (List) iterator.next();
                List rightTeams;
                if (iterator.hasNext()) {
                    rightTeams = (List) iterator.next();
                } else {
                    rightTeams = null;
                }
                // The taller of the two divisions sets the row count, and the shorter side is
                // padded with null cells so left and right stay paired.
                int rowCount = Math.max(leftTeams.size(), rightTeams == null ? 0 : rightTeams.size());
                for (int row = 0; row < rowCount; ++row) {
                    if (row < leftTeams.size()) {
                        Team team = (Team) leftTeams.get(row);
                        this.items.add(team);
                    } else {
                        this.items.add(null);
                    }
                    this.viewTypes.add(0);
                    if (rightTeams != null && row < rightTeams.size()) {
                        Team team = (Team) rightTeams.get(row);
                        this.items.add(team);
                    } else {
                        this.items.add(null);
                    }
                    this.viewTypes.add(1);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    void setSelectedIds(Integer[] integerArray) {
        this.selectedIds.clear();
        Collections.addAll(this.selectedIds, integerArray);
        this.notifyDataSetChanged();
    }

    /**
     * Stable ids let RecyclerView keep views matched to teams across the full refreshes done by
     * both setters.
     */
    public FavTeamsAdapterLand() {
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * A team cell returns the team id. An empty cell returns -position, which differs for every
     * empty cell. A header returns the id of the team below it plus Long.MIN_VALUE, which shifts
     * it away from that team's own id. For example, team 7 under a header gives 7 + Long.MIN_VALUE
     * for the header.
     */
    @Override
    public long getItemId(int position) {
        int viewType = (Integer) this.viewTypes.get(position);
        if (viewType == 0 || viewType == 1) {
            Team team = (Team) this.items.get(position);
            return team == null ? (long) (-position) : team.getId();
        }
        if (viewType == 2) {
            return ((Team) this.items.get(position + 1)).getId() + Long.MIN_VALUE;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return (Integer) this.viewTypes.get(position);
    }

    /**
     * The view type decides both the holder class and which neighbouring items are read.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Team team;
        int viewType = (Integer) this.viewTypes.get(position);
        if (viewType != 2) {
            team = (Team) this.items.get(position);
            LandTeamViewHolder teamHolder = (LandTeamViewHolder) holder;
            if (team == null) {
                teamHolder.bind(null);
            } else {
                teamHolder.bind(team);
            }
            // Empty cells are never activated. A team cell is activated when its id is in the
            // selected set, which FavTeamsItemView shows as dimmed and disabled.
            boolean activated = team != null && this.selectedIds.contains(team.getId());
            holder.itemView.setActivated(activated);
        } else {
            // The header's left label is the division of the first left team at position+1. The
            // right label comes from position+2, the first right cell, and is null when that cell
            // is empty because no second division exists.
            int firstPosition = position + 1;
            String division = ((Team) this.items.get(firstPosition)).getDivision();
            team = null;
            int secondPosition = position + 2;
            if (secondPosition < this.items.size()) {
                team = (Team) this.items.get(secondPosition);
            }
            String secondDivision = team != null ? ((Team) this.items.get(secondPosition)).getDivision() : null;
            // The conference is taken from the left team. Both divisions in a pair come from the
            // same conference map, so either team would give the same value.
            team = (Team) this.items.get(firstPosition);
            String conference = team.getConference();
            DivisionViewHolder divisionHolder = (DivisionViewHolder) holder;
            divisionHolder.bind(division, secondDivision, conference);
        }
    }

    /**
     * Only type 2 gets a header holder; types 0 and 1 share the team cell holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            return FavTeamsAdapterLand.createDivisionViewHolder(viewGroup);
        }
        return FavTeamsAdapterLand.createTeamViewHolder(viewGroup);
    }

    /**
     * Wraps a FavTeamsItemView; bind skips any other kind of view.
     */
    private static final class LandTeamViewHolder
    extends RecyclerView.ViewHolder {
        public void bind(Team team) {
            View view = this.itemView;
            if (view instanceof FavTeamsItemView) {
                ((FavTeamsItemView) view).bindTeam(team);
            }
        }

        public LandTeamViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Shows the conference name and up to two division names with their dividers.
     */
    protected static final class DivisionViewHolder
    extends RecyclerView.ViewHolder {
        @BindView(R.id.conference_name)
        protected TextView mConferenceName;
        @BindView(R.id.name1_left_divider)
        protected View mLeftDivider;
        @BindView(R.id.name)
        protected TextView mName;
        @BindView(R.id.name2)
        protected TextView mName2;
        @BindView(R.id.name2_left_divider)
        protected View mRightDivider;

        public void bind(String name, String name2, String conferenceName) {
            this.mName.setText(name);
            this.mName2.setText(name2);
            this.mConferenceName.setText(conferenceName);
            // An empty or null name hides both the label and its divider, so a lone division shows
            // no right-hand gap marker.
            if (TextUtils.isEmpty((CharSequence)name)) {
                this.mName.setVisibility(View.GONE);
                this.mLeftDivider.setVisibility(View.GONE);
            } else {
                this.mName.setVisibility(View.VISIBLE);
                this.mLeftDivider.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty((CharSequence)name2)) {
                this.mName2.setVisibility(View.GONE);
                this.mRightDivider.setVisibility(View.GONE);
            } else {
                this.mName2.setVisibility(View.VISIBLE);
                this.mRightDivider.setVisibility(View.VISIBLE);
            }
        }

        public DivisionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
