/*
 * Builds a two-column list. Teams are grouped by conference and then by division, keeping
 * first-seen order. Consecutive divisions of one conference are paired under a single header row,
 * followed by rows of two cells: left from the first division and right from the second. Null-team
 * filler cells pad the shorter column. Binding a header reads the two cells right after it to find
 * the conference and both division names.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Team;

final class GroupedTeamAdapter extends BaseTeamAdapter {

    GroupedTeamAdapter(OnTeamClickListener listener) {
        super(listener);
        setHasStableIds(true);
    }

    /**
     * Returns conference to division to teams as LinkedHashMaps, so both levels keep the order in
     * which they first appear; teams of one division need not be adjacent in the input.
     */
    private static Map groupByConferenceAndDivision(List<Team> teams) {
        final Map<String, Map<String, List<Team>>> res = new LinkedHashMap<>();
        for (Team team : teams) {
            final String conf = team.getConference();
            final String div = team.getDivision();
            Map<String, List<Team>> divMap = res.get(conf);
            if (divMap == null) {
                divMap = new LinkedHashMap<>();
                res.put(conf, divMap);
            }
            List<Team> divList = divMap.get(div);
            if (divList == null) {
                divList = new ArrayList<>();
                divMap.put(div, divList);
            }
            divList.add(team);
        }
        return res;
    }

    @Override
    public void updateItems(List<Team> teams, boolean showWarning, String teamName) {
        items.clear();
        // The warning row is always first and takes Long.MAX_VALUE so its stable id stays apart
        // from header ids starting at Long.MIN_VALUE.
        items.add(new AdapterItem(Long.MAX_VALUE, TYPE_WARNING, null));
        if (teams != null && teams.size() > 0) {
            long baseDividerId = Long.MIN_VALUE;
            // Filler cells take ids counting up from Integer.MIN_VALUE, headers from
            // Long.MIN_VALUE, so each row without a real team still gets its own id.
            long baseTeamId = Integer.MIN_VALUE;

            final Map<String, Map<String, List<Team>>> groups = groupByConferenceAndDivision(teams);
            for (Map<String, List<Team>> conf : groups.values()) {
                // Divisions are taken two at a time within a conference; with an odd count the
                // last division has no partner and twoColListNext is null.
                for (Iterator<List<Team>> teamsIter = conf.values().iterator(); teamsIter.hasNext(); ) {
                    // The header carries no team; its labels are read from the following cells at
                    // bind time.
                    items.add(new AdapterItem(baseDividerId++, TYPE_DIVISION, null));
                    final List<Team> twoColList = teamsIter.next();  // use this and next as two column layout
                    final List<Team> twoColListNext = teamsIter.hasNext() ? teamsIter.next() : null; // last pair might be null
                    // this loop add columns by rows from two lists
                    final int columnSize = Math.max(twoColList.size(), twoColListNext == null ? 0 : twoColListNext.size());
                    for (int i = 0; i < columnSize; i++) {
                        if (i < twoColList.size()) {
                            final Team team = twoColList.get(i);
                            items.add(new AdapterItem(team.getId(), TYPE_TEAM, team));
                        } else {
                            // fill whitespace if necessary
                            items.add(new AdapterItem(baseTeamId++, TYPE_TEAM, null));
                        }
                        if (twoColListNext != null && i < twoColListNext.size()) {
                            final Team team = twoColListNext.get(i);
                            items.add(new AdapterItem(team.getId(), TYPE_TEAM, team));
                        } else {
                            // fill whitespace if necessary
                            items.add(new AdapterItem(baseTeamId++, TYPE_TEAM, null));
                        }
                    }
                }
            }
        }
        this.showReselectWarning = showWarning;
        this.teamName = teamName;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AdapterItem item = items.get(position);
        final int type = item.viewType;
        if (type == TYPE_DIVISION) {
            // The two items after a header are the first left and right cells of its pair. The
            // conference comes from whichever has a team, and a side whose team is null gets a
            // null division name.
            final AdapterItem twoColTeam = items.get(position + 1);
            final AdapterItem twoColTeamNext = items.get(position + 2);
            final Team teamLeft = twoColTeam == null? null : twoColTeam.team;
            final Team teamRight = twoColTeamNext == null? null : twoColTeamNext.team;
            final String conference = (teamLeft == null? teamRight.getConference() : teamLeft.getConference());
            final String divisionLeft = teamLeft == null? null : teamLeft.getDivision();
            final String divisionRight = teamRight == null? null : teamRight.getDivision();
            ((DivisionViewHolder) holder).bindNames(divisionLeft, divisionRight, conference);
        } else if (type == TYPE_TEAM) {
            ((TeamViewHolder) holder).bind(item.team);
        } else if (type == TYPE_WARNING) {
            ((WarningViewHolder) holder).bindWarning(showReselectWarning, teamName);
        }
    }
}
