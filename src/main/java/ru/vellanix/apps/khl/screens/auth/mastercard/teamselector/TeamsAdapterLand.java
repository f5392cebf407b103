/*
 * Lays out teams for the landscape two-column grid. Within each conference, divisions are taken in
 * pairs, and each pair gets a header row followed by rows of one left and one right cell. mTeams
 * and mTypes are parallel lists of equal length, rebuilt together in setData; headers and empty
 * cells hold null in mTeams. The fragment's span lookup gives headers both columns, which keeps
 * every left cell in column one and every right cell in column two.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

/* package */ final class TeamsAdapterLand extends AbsTeamsAdapter<RecyclerView.ViewHolder> {

    /* package */ static final int TYPE_REGULAR_L = 0;
    /* package */ static final int TYPE_REGULAR_R = 1;
    /* package */ static final int TYPE_HEADER = 2;

    /**
     * Parallel to mTypes: entry i is the team shown at adapter position i, or null for a header or
     * an empty cell.
     */
    private final List<Team> mTeams = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();

    public TeamsAdapterLand(final OnHolderItemClicklistener clickListener) {
        super(clickListener);
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_REGULAR_L:
            case TYPE_REGULAR_R:
                holder = TeamHolder.create(parent, mClickListener);
                break;
            case TYPE_HEADER:
                holder = DivisionHolder.create(parent);
                break;
            default:
                throw new AssertionError("unknown type");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (mTypes.get(position)) {
            case TYPE_REGULAR_L:
            case TYPE_REGULAR_R:
                final Team team = mTeams.get(position);
                ((TeamHolder) holder).bind(team);
                break;
            case TYPE_HEADER:
                // A header is always followed by the left column's first team, and two places on
                // by the right column's first team. That entry is null when the division has no
                // partner, so secondDiv is null for a lone last division.
                final String firstDiv = mTeams.get(position + 1).getDivision();
                final Team t = position + 2 < mTeams.size() ? mTeams.get(position + 2) : null;
                final String secondDiv = t != null ? mTeams.get(position + 2).getDivision() : null;

                final String conference = mTeams.get(position + 1).getConference();
                ((DivisionHolder) holder).bind(firstDiv, secondDiv, conference);
                break;
            default:
                throw new AssertionError("unknown type");
        }
    }

    @Override
    public long getItemId(int position) {
        // -1 stays only for a type outside the three handled cases.
        long id = -1;

        switch (mTypes.get(position)) {
            case TYPE_REGULAR_L:
            case TYPE_REGULAR_R:
                Team team = mTeams.get(position);
                // Empty cells get -position, which is negative and differs per position; position
                // 0 is always a header, so no cell gets 0.
                id = team == null ? -position : team.getId();
                break;
            case TYPE_HEADER:
                // a header has no team of its own, so the id of the following
                // team is used, shifted into the negative range
                id = Long.MIN_VALUE + mTeams.get(position + 1).getId();
                break;
        }
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return mTeams.size();
    }

    @Override
    public Team getItem(int position) {
        return mTeams.get(position);
    }

    /**
     * Groups teams by conference and then by division, keeping the source order
     *
     * @param teams source team list
     * @return map of conference to map of division to its teams
     */
    private static Map<String, Map<String, List<Team>>> buildTeamMap(List<Team> teams) {
        // LinkedHashMap keeps conferences and divisions in the order each first appears in the
        // input, so the order of the fragment's sorted list carries through.
        Map<String, Map<String, List<Team>>> conferences = new LinkedHashMap<>();
        for (Team team : teams) {
            final String conference = team.getConference();
            final String division = team.getDivision();

            Map<String, List<Team>> divisions = conferences.get(conference);
            if (divisions == null) {
                divisions = new LinkedHashMap<>();
                conferences.put(conference, divisions);
            }

            List<Team> ts = divisions.get(division);
            if (ts == null) {
                ts = new ArrayList<>();
                divisions.put(division, ts);
            }

            ts.add(team);
        }

        return conferences;
    }

    @Override
    public void setData(@Nullable final List<Team> teams) {
        // Both lists are cleared and refilled together so that they always have the same length.
        mTeams.clear();
        mTypes.clear();

        if (teams != null) {
            // build list grouped by conference and division
            Map<String, Map<String, List<Team>>> conferences = buildTeamMap(teams);
            for (Map<String, List<Team>> divisions : conferences.values()) {

                // divisions are laid out in pairs: left and right column

                Iterator<List<Team>> it = divisions.values().iterator();
                // Example: a conference with divisions A (3 teams) and B (2 teams) yields header,
                // A1, B1, A2, B2, A3, empty, with types H, L, R, L, R, L, R. A third division C
                // would start a new header, with C's teams on the left and empty cells on the
                // right.
                while (it.hasNext()) {
                    // header
                    mTeams.add(null);
                    mTypes.add(TYPE_HEADER);

                    final List<Team> firstTeams = it.next();
                    // second division of the pair, if any
                    final List<Team> secondTeams = it.hasNext() ? it.next() : null;

                    // rows needed for the longer of the two divisions
                    final int maxCount = Math.max(firstTeams.size(), secondTeams == null ? 0 : secondTeams.size());

                    for (int i = 0; i < maxCount; i++) {
                        // first src list item
                        if (i < firstTeams.size()) {
                            final Team t1 = firstTeams.get(i);
                            mTeams.add(t1);
                            mTypes.add(TYPE_REGULAR_L);
                        } else {
                            // Padding the shorter division keeps left and right entries
                            // alternating, which the two-span grid needs to keep the columns
                            // aligned.
                            mTeams.add(null);
                            mTypes.add(TYPE_REGULAR_L);
                        }

                        // second src list
                        if (secondTeams != null && i < secondTeams.size()) {
                            final Team t2 = secondTeams.get(i);
                            mTeams.add(t2);
                            mTypes.add(TYPE_REGULAR_R);
                        } else {
                            mTeams.add(null);
                            mTypes.add(TYPE_REGULAR_R);
                        }
                    }
                }
            }
        }
        // Positions and types may all have changed, so the whole data set is invalidated.
        notifyDataSetChanged();
    }
}
