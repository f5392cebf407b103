/*
 * Turns a flat team list into the rows of the team selector. In the narrow layout, teams are
 * grouped by division under division headers. In the wide layout, they are grouped by conference
 * and division, and divisions are paired side by side under one conference header. Their teams are
 * interleaved left, right, left, right, with placeholders filling the shorter column. Grouping
 * uses LinkedHashMap, so conferences, divisions and teams keep the order in which they first
 * appear in the input. Item ids are built from prefixes and titles and are what ListAdapter uses
 * to match items.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ListItemFactory {

    private static final String CONFERENCE_HEADER_ID_PREFIX = "conference_";
    private static final String DIVISION_HEADER_ID_PREFIX = "division_";
    private static final String PLACEHOLDER_ID_PREFIX = "placeholder_";
    private static final String EMPTY_STRING = "";

    public List<ListItem> createItems(@NonNull List<TeamDto> teams, boolean wideViewport) {
        return wideViewport
                ? createItemsForWideViewport(teams)
                : createItemsForNonWideViewport(teams);
    }

    private List<ListItem> createItemsForNonWideViewport(@NonNull List<TeamDto> teams) {
        List<ListItem> list = new ArrayList<>();
        LinkedHashMap<String, List<TeamDto>> group = groupByDivision(teams);
        Set<Map.Entry<String, List<TeamDto>>> entrySet = group.entrySet();
        for (Map.Entry<String, List<TeamDto>> entry : entrySet) {
            String divisionTitle = entry.getKey();
            // The empty-titled group of teams without a division gets no header only when it comes
            // first; later in the list it gets a header with an empty title. Example: West A, then
            // null B, yields header West, A, header "", B. Null B, then West A, yields B, header
            // West, A.
            if (!divisionTitle.isEmpty() || !list.isEmpty()) {
                ListItem divisionHeaderItem = createDivisionHeaderItem(divisionTitle);
                list.add(divisionHeaderItem);
            }
            List<TeamDto> teamsDto = entry.getValue();
            for (TeamDto team : teamsDto) {
                ListItem teamItem = createTeamItem(team);
                list.add(teamItem);
            }
        }
        return list;
    }

    private List<ListItem> createItemsForWideViewport(@NonNull List<TeamDto> teams) {
        Map<String, Map<String, List<TeamDto>>> group = groupByConferencesAndDivisions(teams);
        // A single conference, including the case where no team has one, falls back to a plain
        // two-column list with no headers.
        if (group.size() < 2) {
            return createItemsForWideViewportWoConferencesAndDivisions(teams);
        }
        List<ListItem> list = new ArrayList<>();
        Set<Map.Entry<String, Map<String, List<TeamDto>>>> conferenceEntrySet = group.entrySet();
        for (Map.Entry<String, Map<String, List<TeamDto>>> conferenceEntry : conferenceEntrySet) {
            String conferenceTitle = conferenceEntry.getKey();
            Map<String, List<TeamDto>> divisionGroup = conferenceEntry.getValue();
            Iterator<Map.Entry<String, List<TeamDto>>> divisionGroupIterator = divisionGroup.entrySet().iterator();
            while (divisionGroupIterator.hasNext()) {
                Map.Entry<String, List<TeamDto>> divisionEntry1 = divisionGroupIterator.next();
                // Divisions are taken two at a time; with an odd count, the last division has no
                // partner and divisionEntry2 is null.
                Map.Entry<String, List<TeamDto>> divisionEntry2 =
                        divisionGroupIterator.hasNext() ? divisionGroupIterator.next() : null;
                String divisionTitle1 = divisionEntry1.getKey();
                List<TeamDto> teams1 = divisionEntry1.getValue();
                String divisionTitle2 = null;
                List<TeamDto> teams2 = null;
                if (divisionEntry2 != null) {
                    divisionTitle2 = divisionEntry2.getKey();
                    teams2 = divisionEntry2.getValue();
                }
                // The header id holds the two division titles but not the conference title, and a
                // missing second title is concatenated as "null".
                ListItem conferenceHeaderItem = createConferenceHeaderItem(conferenceTitle, divisionTitle1, divisionTitle2);
                list.add(conferenceHeaderItem);
                int teams1Size = teams1.size();
                int teams2Size = teams2 == null ? 0 : teams2.size();
                // Example: 3 teams on the left and 2 on the right give 3 rows: L1 R1, L2 R2, then
                // L3 with a placeholder for the right column at index 2.
                int maxSize = Math.max(teams1Size, teams2Size);
                for (int i = 0; i < maxSize; i++) {
                    if (i < teams1Size) {
                        TeamDto team = teams1.get(i);
                        ListItem teamItem = createTeamItem(team);
                        list.add(teamItem);
                    } else {
                        // The cell's conference, division and row index go into the placeholder id
                        // so that cells in different places get different ids.
                        ListItem placeholderItem = createPlaceholderItem(conferenceTitle, divisionTitle1, i);
                        list.add(placeholderItem);
                    }
                    if (i < teams2Size) {
                        TeamDto team = teams2.get(i);
                        ListItem teamItem = createTeamItem(team);
                        list.add(teamItem);
                    } else {
                        // With no partner division, divisionTitle2 is null and teams2Size is 0, so
                        // every right-hand cell becomes a placeholder.
                        ListItem placeholderItem = createPlaceholderItem(conferenceTitle, divisionTitle2, i);
                        list.add(placeholderItem);
                    }
                }
            }
        }
        return list;
    }

    private List<ListItem> createItemsForWideViewportWoConferencesAndDivisions(@NonNull List<TeamDto> teams) {
        List<ListItem> items = new ArrayList<>();
        for (TeamDto team : teams) {
            ListItem teamItem = createTeamItem(team);
            items.add(teamItem);
        }
        // An odd team count gets one trailing placeholder so the last row has two cells; its id
        // ends with index 0.
        if (teams.size() % 2 != 0) {
            ListItem placeholderItem = createPlaceholderItem(EMPTY_STRING, EMPTY_STRING, 0);
            items.add(placeholderItem);
        }
        return items;
    }

    private static LinkedHashMap<String, List<TeamDto>> groupByDivision(final @NonNull List<TeamDto> teams) {
        LinkedHashMap<String, List<TeamDto>> rv = new LinkedHashMap<>();
        for (TeamDto team : teams) {
            String division = team.getDivision();
            // Teams with a null division are collected into one empty-string group.
            if (division == null) {
                division = EMPTY_STRING;
            }
            List<TeamDto> list = rv.get(division);
            if (list == null) {
                list = new ArrayList<>();
                rv.put(division, list);
            }
            list.add(team);
        }
        return rv;
    }

    private static Map<String, Map<String, List<TeamDto>>> groupByConferencesAndDivisions(@NonNull List<TeamDto> teams) {
        Map<String, Map<String, List<TeamDto>>> rv = new LinkedHashMap<>();
        for (TeamDto team : teams) {
            // Null conferences and divisions are both turned into empty-string keys, so such teams
            // share one group.
            String conference = team.getConference() == null ? EMPTY_STRING : team.getConference();
            String division = team.getDivision() == null ? EMPTY_STRING : team.getDivision();
            Map<String, List<TeamDto>> conferenceMap = rv.get(conference);
            if (conferenceMap == null) {
                conferenceMap = new LinkedHashMap<>();
                rv.put(conference, conferenceMap);
            }
            List<TeamDto> teamDtos = conferenceMap.get(division);
            if (teamDtos == null) {
                teamDtos = new ArrayList<>();
                conferenceMap.put(division, teamDtos);
            }
            teamDtos.add(team);
        }
        return rv;
    }

    private static ListItem createDivisionHeaderItem(String divisionTitle) {
        String id = DIVISION_HEADER_ID_PREFIX + divisionTitle;
        return new DivisionHeaderItem(id, divisionTitle);
    }

    private static ListItem createConferenceHeaderItem(String conferenceTitle, String division1, String division2) {
        String id = CONFERENCE_HEADER_ID_PREFIX + division1 + division2;
        return new ConferenceHeaderItem(id, conferenceTitle, division1, division2);
    }

    private static ListItem createTeamItem(TeamDto team) {
        // Team ids are numbers, so they never start with the header or placeholder prefixes.
        String id = String.valueOf(team.getId());
        return new TeamItem(id, team);
    }

    private static ListItem createPlaceholderItem(String conference, String division, int index) {
        String id = PLACEHOLDER_ID_PREFIX + conference + division + index;
        return new ListItem(id, ItemType.PLACEHOLDER);
    }
}
