/*
 * Lists clubs for team filtering as division headers followed by rows of left and right cells,
 * with two divisions paired side by side. setTeams flattens the teams into two parallel lists,
 * teams and viewTypes, where header and padding slots hold null; binding, ids and the divider
 * decoration all read these by position. Selected team ids live in a sorted set. A click toggles
 * an id and reports a copy of the set, plus whether every team is selected, to the listener, while
 * setSelected only rebinds the affected rows.
 */
package ru.vellanix.apps.khl.screens.filters;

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

import app.filter.FilterListener;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.CopyUtils;
import ru.mirerix.khl.R;

class TeamFilterAdapter extends ClubSelectionAdapter {

    /**
     * Parallel to viewTypes index by index; null marks a header slot or an empty cell.
     */
    private final ArrayList teams = new ArrayList(); //<Team>
    private final ArrayList viewTypes = new ArrayList(); //<ViewType>
    /**
     * Team ids currently selected, kept sorted.
     */
    private final Set selectedIds = new TreeSet();
    private FilterListener listener;
    private ClubViewHolder.OnClubClickListener clickListener;

    TeamFilterAdapter() {
        this.clickListener = (position) -> toggleTeam(position);
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids keep headers and cells stable across rebinds. A cell uses its team id, an empty cell
        // the negated position, and a header its first left team's id shifted by Long.MIN_VALUE,
        // e.g. team 7 gives Long.MIN_VALUE + 7.
        switch ((ViewType) viewTypes.get(position)) {
            case REGULAR_R:
            case REGULAR_L: {
                final Team team = (Team) teams.get(position);
                return team == null ? -position : team.getId();
            }
            case HEADER: {
                // A header is always followed by the first team of its left division, and that
                // division is never empty.
                final Team team = (Team) teams.get(position + 1);
                return team.getId() + Long.MIN_VALUE;
            }
            default:
                throw new AssertionError();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ((ViewType) viewTypes.get(position)).ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch ((ViewType) viewTypes.get(position)) {
            case HEADER: {
                final String divisionLeft = ((Team) teams.get(position + 1)).getDivision();
                // The right division comes from the first right cell, which is null when the pair
                // has no right division.
                final String divisionRight = position + 2 < teams.size() && (Team) teams.get(position + 2) != null ? ((Team) teams.get(position + 2)).getDivision() : null;
                final String conference = ((Team) teams.get(position + 1)).getConference();

                ((DivisionViewHolderLand) holder).bind(divisionLeft, divisionRight, conference);
                break;
            }
            default: {
                final Team team = (Team) teams.get(position);
                final ClubViewHolder viewHolder = (ClubViewHolder) holder;
                if (team == null) {
                    // An empty padding cell binds with no team and unselected.
                    viewHolder.bind(null, false, position);
                } else {
                    viewHolder.bind(team, selectedIds.contains(team.getId()), position);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type ints are ViewType ordinals; the divider decoration decodes the same ordinals.
        final ViewType type = ViewType.values()[viewType];
        switch (type) {
            case REGULAR_R: {
                return createClubViewHolder(parent);
            }
            case REGULAR_L: {
                return createClubViewHolder(parent);
            }

            case HEADER: {
                return createDivisionHeader(parent);
            }

            default: {
                throw new AssertionError("unknown viewType");
            }
        }
    }

    private RecyclerView.ViewHolder createDivisionHeader(ViewGroup parent) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.filters_division_header, parent, false);
        return new DivisionViewHolderLand(view);
    }

    private RecyclerView.ViewHolder createClubViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filters_club_item, parent, false);
        return new ClubViewHolder(view, clickListener);
    }

    /**
     * Groups by conference, then by division, in the order each is first seen, since both maps are
     * LinkedHashMaps.
     */
    private Map groupByConference(Team[] teamItems) {
        final Map result = new LinkedHashMap();

        for (Team team : teamItems) {
            final String conference = team.getConference();
            final String division = team.getDivision();

            Map divisionMap = (Map) result.get(conference);
            if (divisionMap == null) {
                divisionMap = new LinkedHashMap();
                result.put(conference, divisionMap);
            }

            List teamList = (List) divisionMap.get(division);
            if (teamList == null) {
                teamList = new ArrayList();
                divisionMap.put(division, teamList);
            }

            teamList.add(team);
        }
        return result;
    }

    @Override
    public void setTeams(Team[] teamItems) {
        teams.clear();
        viewTypes.clear();

        final Map<String, Map<String, List<Team>>> conferenceToDivisionGroup = groupByConference(teamItems);
        for (Map<String, List<Team>> divisionToClubGroup : conferenceToDivisionGroup.values()) {
            // Divisions are taken two at a time: a header, then rows of one left and one right
            // cell, with the shorter division padded with null. Division A with three teams and B
            // with two give header, A1, B1, A2, B2, A3, null. An odd last division leaves every
            // right cell null.
            final Iterator<List<Team>> it = divisionToClubGroup.values().iterator();
            while (it.hasNext()) {
                // Add header
                teams.add(null);
                viewTypes.add(ViewType.HEADER);

                final List<Team> left = it.next();
                final List<Team> right = it.hasNext() ? it.next() : null;
                for (int i = 0, size = Math.max(left.size(), right == null ? 0 : right.size()); i < size; i++) {
                    if (i < left.size()) {
                        final Team team = left.get(i);
                        teams.add(team);
                    } else {
                        teams.add(null);
                    }
                    viewTypes.add(ViewType.REGULAR_L);

                    if (right != null && i < right.size()) {
                        final Team team = right.get(i);
                        teams.add(team);
                    } else {
                        teams.add(null);
                    }
                    viewTypes.add(ViewType.REGULAR_R);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void setSelectionListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(Set selected) {
        final ArrayList oldSelected = new ArrayList(selectedIds);
        selectedIds.clear();
        if (selected != null) {
            selectedIds.addAll(selected);
        }
        int index = 0;
        for (Team team : (ArrayList<Team>) teams) {
            if (team != null && ((selected != null && selected.contains(team.getId())) || oldSelected.contains(team.getId()))) {
                notifyItemChanged(index);
            }
            index++;
        }
        oldSelected.clear();
    }

    @Override
    public void selectAll() {
        for (Team team : (ArrayList<Team>) teams) {
            if (team != null) {
                selectedIds.add(team.getId());
            }
        }
        // Reports the live set, not a copy, with the all-selected flag true.
        notifyItemRangeChanged(0, teams.size());

        if (listener != null) {
            listener.onFilterChanged(selectedIds, true);
        }
    }

    @Override
    public void clearSelection() {
        resetSelection();

        if (listener != null) {
            listener.onFilterChanged(selectedIds, false);
        }
    }

    private List toIds(Collection teamItems) {
        final List ids = new ArrayList(teamItems.size());
        for (Team teamItem : (Collection<Team>) teamItems) {
            if (teamItem != null) {
                ids.add(teamItem.getId());
            }
        }
        return ids;
    }

    /**
     * Rebinds only the rows that were selected, then reports the now empty set.
     */
    public void resetSelection() {
        final ArrayList oldSelected = new ArrayList(selectedIds);
        selectedIds.clear();
        int index = 0;
        for (Team team : (ArrayList<Team>) teams) {
            if (team != null && oldSelected.contains(team.getId())) {
                notifyItemChanged(index);
            }
            index++;
        }
        oldSelected.clear();

        if (listener != null) {
            listener.onFilterChanged(selectedIds, false);
        }
    }

    private void toggleTeam(int pos) {
        // pos must hold a team, not a header or a padding slot.
        int id = ((Team) teams.get(pos)).getId();
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        if (listener != null) {
            // The flag is true once every team id in the list is selected; e.g. with teams 1, 2
            // and 3 and ids 1 and 2 selected, toggling 3 makes it true. Null slots are skipped by
            // toIds.
            listener.onFilterChanged(CopyUtils.copySet(selectedIds), selectedIds.containsAll(toIds(teams)));
        }
        notifyItemChanged(pos);
    }


    /**
     * Ordinals double as RecyclerView view type ints; the decoration treats L and R as the left
     * and right columns.
     */
    public enum ViewType {
        REGULAR_L,
        REGULAR_R,
        HEADER,
    }
}
