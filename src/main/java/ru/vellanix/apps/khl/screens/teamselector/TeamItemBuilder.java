/*
 * Turns a flat list of teams into adapter rows in one of two shapes. buildItems picks either the
 * division list or the conference grid. In the division list, teams are grouped by division in
 * first-seen order, and each group is normally led by a division header. In the conference grid,
 * each conference is split into pairs of divisions shown as two interleaved columns under a shared
 * header, with placeholders padding the shorter column. Insertion-ordered maps keep groups in the
 * order they first appear in the input. Null conference or division names count as empty strings.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import team.picker.TeamItem;

final class TeamItemBuilder {

    private static TeamSelectorItem createConferenceItem(final String conferenceName,
                                                         final String division1Name,
                                                         final String division2Name) {
        // The id joins only the two division names. A null second name becomes the text null, so
        // divisions A and null give conference_Anull.
        final String itemId = "conference_" + division1Name + division2Name;
        return new ConferenceHeaderItem(itemId, conferenceName, division1Name, division2Name);
    }

    private static TeamSelectorItem createDivisionItem(final String divisionName) {
        return new DivisionHeaderItem("division_" + divisionName, divisionName);
    }

    private List<TeamSelectorItem> buildDivisionList(final List<TeamItem> teamItems) {
        final List<TeamSelectorItem> items = new ArrayList<>();
        for (final Map.Entry<String, List<TeamItem>> divisionTeams : groupByDivision(teamItems).entrySet()) {
            final String divisionName = divisionTeams.getKey();
            // The header is dropped only for an empty-named division that comes first, so
            // unassigned teams at the top appear bare. An empty-named group later on still gets a
            // header with an empty name.
            if (!divisionName.isEmpty() || !items.isEmpty()) {
                items.add(createDivisionItem(divisionName));
            }
            for (final TeamItem item : divisionTeams.getValue()) {
                items.add(createTeamItem(item));
            }
        }
        return items;
    }

    private List<TeamSelectorItem> buildConferenceList(final List<TeamItem> teamItems) {
        final Map<String, Map<String, List<TeamItem>>> conferenceTeams = groupByConference(teamItems);
        // Fewer than two conference groups, including empty input or teams with no conference,
        // falls back to a flat list with no headers.
        if (conferenceTeams.size() < 2) {
            return buildTeamList(teamItems);
        }

        final List<TeamSelectorItem> items = new ArrayList<>();
        for (final Map.Entry<String, Map<String, List<TeamItem>>> conferenceEntries : conferenceTeams.entrySet()) {
            final String conferenceName = conferenceEntries.getKey();
            final Iterator<Map.Entry<String, List<TeamItem>>> conferenceIterator = conferenceEntries.getValue().entrySet().iterator();
            // Divisions are taken two at a time. An odd one left at the end gets a header with a
            // null second name, and its right column is filled only with placeholders.
            while (conferenceIterator.hasNext()) {
                final Map.Entry<String, List<TeamItem>> division1Entries = conferenceIterator.next();
                final Map.Entry<String, List<TeamItem>> division2Entries;
                if (conferenceIterator.hasNext()) {
                    division2Entries = conferenceIterator.next();
                } else {
                    division2Entries = null;
                }
                final String division1Name = division1Entries.getKey();
                final List<TeamItem> division1Teams = division1Entries.getValue();
                final String division2Name = division2Entries == null ? null : division2Entries.getKey();
                final List<TeamItem> division2Teams = division2Entries == null ? null : division2Entries.getValue();
                items.add(createConferenceItem(conferenceName, division1Name, division2Name));
                final int division1Size = division1Teams.size();
                final int division2Size = division2Teams == null ? 0 : division2Teams.size();
                final int maxSize = Math.max(division1Size, division2Size);
                // Cells are added left then right, so in a two-column grid each division reads as
                // a column. For example, divisions of 3 and 2 teams give A1 B1 A2 B2 A3
                // placeholder.
                for (int i = 0; i < maxSize; i++) {
                    if (i < division1Size) {
                        items.add(createTeamItem(division1Teams.get(i)));
                    } else {
                        // The conference, division name and row index go into the id, so
                        // placeholders differ between columns, rows and divisions.
                        items.add(createPlaceholderItem(conferenceName, division1Name, i));
                    }
                    if (i < division2Size) {
                        items.add(createTeamItem(division2Teams.get(i)));
                    } else {
                        items.add(createPlaceholderItem(conferenceName, division2Name, i));
                    }
                }
            }
        }
        return items;
    }

    /**
     * Emits the teams in input order, padded to an even count.
     */
    private List<TeamSelectorItem> buildTeamList(final List<TeamItem> teamItems) {
        final List<TeamSelectorItem> items = new ArrayList<>();
        for (final TeamItem item : teamItems) {
            items.add(createTeamItem(item));
        }
        // при нечётном количестве команд добавляем заглушку в пару к последней
        if (teamItems.size() % 2 != 0) {
            // Empty names and index 0 give this padding cell the same id on every rebuild, so the
            // diff treats it as one stable row.
            items.add(createPlaceholderItem("", "", 0));
        }
        return items;
    }

    private static TeamSelectorItem createPlaceholderItem(final String conferenceName, final String divisionName, final int position) {
        final String itemId = "placeholder_" + conferenceName + divisionName + position;
        return new TeamSelectorItem(itemId, ItemType.PLACEHOLDER);
    }

    private static TeamSelectorItem createTeamItem(final TeamItem item) {
        // Team rows reuse the team's own id, so a team keeps its row identity across rebuilds
        // while that id is unchanged.
        final String itemId = String.valueOf(item.getId());
        return new TeamSelectorTeamItem(itemId, item);
    }

    /**
     * Builds a map from conference to division to teams, keeping first-seen order at both levels
     * and input order within each division.
     */
    private static Map<String, Map<String, List<TeamItem>>> groupByConference(final List<TeamItem> items) {
        final Map<String, Map<String, List<TeamItem>>> conferenceTeams = new LinkedHashMap<>();
        for (final TeamItem item : items) {
            final String conferenceName = item.getConference() == null ? "" : item.getConference();
            final String divisionName = item.getDivision() == null ? "" : item.getDivision();
            Map<String, List<TeamItem>> divisionTeams = conferenceTeams.get(conferenceName);
            if (divisionTeams == null) {
                divisionTeams = new LinkedHashMap<>();
                conferenceTeams.put(conferenceName, divisionTeams);
            }
            List<TeamItem> teamItems = divisionTeams.get(divisionName);
            if (teamItems == null) {
                teamItems = new ArrayList<>();
                divisionTeams.put(divisionName, teamItems);
            }
            teamItems.add(item);
        }
        return conferenceTeams;
    }

    /**
     * One-level version of the conference grouping that ignores the conference entirely.
     */
    private static LinkedHashMap<String, List<TeamItem>> groupByDivision(final List<TeamItem> items) {
        final LinkedHashMap<String, List<TeamItem>> divisionTeams = new LinkedHashMap<>();
        for (final TeamItem item : items) {
            final String name = item.getDivision() == null ? "" : item.getDivision();
            List<TeamItem> teamItems = divisionTeams.get(name);
            if (teamItems == null) {
                teamItems = new ArrayList<>();
                divisionTeams.put(name, teamItems);
            }
            teamItems.add(item);
        }
        return divisionTeams;
    }

    /**
     * True selects the conference grid, and false selects the division list.
     */
    public List<TeamSelectorItem> buildItems(final List<TeamItem> teamItems, final boolean groupByConference) {
        return groupByConference ? buildConferenceList(teamItems) : buildDivisionList(teamItems);
    }

}
