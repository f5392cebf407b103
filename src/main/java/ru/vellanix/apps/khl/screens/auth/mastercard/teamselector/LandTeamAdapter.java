/*
 * Lays out the landscape team list as a warning item followed by sections that each show two
 * divisions side by side. setData groups teams by conference and then division with buildTeamMap,
 * and pairs each conference's divisions in order. For each pair it adds one header item, then both
 * divisions' teams interleaved row by row. The shorter list is padded with team-typed items that
 * carry no team. onBindViewHolder relies on this layout when it reads a header's names from the
 * two items after it.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Team;

final class LandTeamAdapter extends TeamAdapter {

    LandTeamAdapter(Callback cb) {
        super(cb);
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamAdapter.Item item = mData.get(position);
        if (item.type == TeamAdapter.TYPE_HEADER) {
            // Every header is followed by at least one pair, so both positions exist. The first
            // always holds a team, while the second has a null team when the division had no
            // partner.
            TeamAdapter.Item item1 = mData.get(position + 1);
            TeamAdapter.Item item2 = mData.get(position + 2);

            Team t1 = item1 == null ? null : item1.team;
            Team t2 = item2 == null ? null : item2.team;

            String conference = t1 == null ? t2.getConference() : t1.getConference();
            String div1 = t1 == null ? null : t1.getDivision();
            String div2 = t2 == null ? null : t2.getDivision();

            ((DivisionViewHolder) holder).bindNames(div1, div2, conference);
        } else if (item.type == TeamAdapter.TYPE_TEAM) {
            ((TeamViewHolder) holder).bind(item.team);
        } else if (item.type == TeamAdapter.TYPE_WARNING) {
            ((WarningViewHolder) holder).bindWarning(mReselectTeamMode, mSeasonText);
        }
    }

    @Override
    public void setData(List<Team> source, boolean reselectTeamMode, String seasonText) {
        mData.clear();
        mData.add(new TeamAdapter.Item(Long.MAX_VALUE, TeamAdapter.TYPE_WARNING, null));
        if (source != null && source.size() > 0) {
            long teamIdIndex      = Long.MIN_VALUE;
            // Header ids count up from Long.MIN_VALUE and placeholder ids from Integer.MIN_VALUE.
            // This keeps them apart from each other and from the warning's Long.MAX_VALUE.
            long placeholderIndex = Integer.MIN_VALUE;
            Map<String, Map<String, List<Team>>> teamMap = buildTeamMap(source);
            for (Map<String, List<Team>> group : teamMap.values()) {
                Iterator<List<Team>> it = group.values().iterator();
                while (it.hasNext()) {
                    mData.add(new TeamAdapter.Item(teamIdIndex++, TeamAdapter.TYPE_HEADER, null));
                    List<Team> c1    = it.next();
                    // When a conference has an odd number of divisions, the last one pairs with
                    // null. Every right-hand slot of that section then becomes a placeholder.
                    List<Team> c2    = it.hasNext() ? it.next() : null;
                    // For example, divisions of 5 and 3 teams give 5 rows and 10 items, and the
                    // last two rows pad the right side.
                    int        count = Math.max(c1.size(), c2 == null ? 0 : c2.size());
                    for (int i = 0; i < count; i++) {
                        if (i < c1.size()) {
                            Team team = c1.get(i);
                            mData.add(new TeamAdapter.Item(team.getId(), TeamAdapter.TYPE_TEAM, team));
                        } else {
                            mData.add(new TeamAdapter.Item(placeholderIndex++, TeamAdapter.TYPE_TEAM, null));
                        }

                        if (c2 != null && i < c2.size()) {
                            Team team = c2.get(i);
                            mData.add(new TeamAdapter.Item(team.getId(), TeamAdapter.TYPE_TEAM, team));
                        } else {
                            mData.add(new TeamAdapter.Item(placeholderIndex++, TeamAdapter.TYPE_TEAM, null));
                        }
                    }
                }
            }
        }

        mReselectTeamMode = reselectTeamMode;
        mSeasonText = seasonText;

        notifyDataSetChanged();
    }

    private static Map<String, Map<String, List<Team>>> buildTeamMap(List<Team> source) {
        // The LinkedHashMaps keep conferences and divisions in the order their first team appears
        // in source.
        Map<String, Map<String, List<Team>>> teamMap = new LinkedHashMap<>();

        for (Team team : source) {
            String conf = team.getConference();
            String div  = team.getDivision();

            Map<String, List<Team>> group = teamMap.get(conf);
            if (group == null) {
                group = new LinkedHashMap<>();
                teamMap.put(conf, group);
            }

            List<Team> list = group.get(div);
            if (list == null) {
                list = new ArrayList<>();
                group.put(div, list);
            }

            list.add(team);
        }

        return teamMap;
    }
}
