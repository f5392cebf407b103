/*
 * Filters player items by a case-insensitive name substring and by a set of team ids, and returns
 * the input list unchanged when neither filter applies. The branches differ only in which tests
 * run, and the single-team branches compare the one id directly instead of doing a set lookup
 */
package ru.vellanix.apps.khl.screens.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;

abstract class PlayerFilter {

    /**
     * Sentinel for no team restriction, recognised by identity and not by emptiness
     */
    static final Set NO_TEAMS = Collections.emptySet();

    /**
     * An empty or null query skips the name test. Only the exact NO_TEAMS instance lifts the team
     * test: any other empty set matches no player, because contains is never true. Items without a
     * team are dropped whenever a team test runs. Example: query "Ka" with teams {3} keeps players
     * of team 3 whose lower-cased name contains "ka"
     */
    static List filterItems(String query, List items, Set teams) {
        boolean emptyQuery = TextUtils.isEmpty(query);
        if (emptyQuery && teams == NO_TEAMS) {
            // Returns the caller's own list, while every other path builds a new one
            return items;
        }
        List filtered = new ArrayList();
        if (emptyQuery) {
            if (teams.size() == 1) {
                int team = (Integer) teams.iterator().next();
                for (PlayerItem item : (List<PlayerItem>) items) {
                    Team itemTeam = item.getTeam();
                    if (itemTeam != null && itemTeam.getId() == team) {
                        filtered.add(item);
                    }
                }
            } else {
                for (PlayerItem item : (List<PlayerItem>) items) {
                    Team itemTeam = item.getTeam();
                    if (itemTeam != null && teams.contains(itemTeam.getId())) {
                        filtered.add(item);
                    }
                }
            }
        } else {
            // Uses the default locale, as the lower-cased names do, so "Ka" and "kA" match the
            // same names
            query = query.toLowerCase();
            if (teams == NO_TEAMS) {
                for (PlayerItem item : (List<PlayerItem>) items) {
                    if (item.getName().toLowerCase().contains(query)) {
                        filtered.add(item);
                    }
                }
            } else if (teams.size() == 1) {
                int team = (Integer) teams.iterator().next();
                for (PlayerItem item : (List<PlayerItem>) items) {
                    Team itemTeam = item.getTeam();
                    if (itemTeam != null && itemTeam.getId() == team && item.getName()
                            .toLowerCase()
                            .contains(query)) {
                        filtered.add(item);
                    }
                }
            } else {
                for (PlayerItem item : (List<PlayerItem>) items) {
                    Team itemTeam = item.getTeam();
                    if (itemTeam != null && teams.contains(itemTeam.getId()) && item.getName()
                            .toLowerCase()
                            .contains(query)) {
                        filtered.add(item);
                    }
                }
            }
        }

        return filtered;
    }
}
