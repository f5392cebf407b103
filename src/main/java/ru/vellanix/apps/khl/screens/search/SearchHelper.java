/*
 * Filters player items by an optional name query and a set of team ids, keeping the input order. A
 * query matches when the lower-cased name contains the lower-cased query. The team set restricts
 * by each player's team id unless it is the ALL_TEAMS instance, which means no restriction.
 * Single-team sets take a branch that compares the id directly instead of doing set lookups.
 */
package ru.vellanix.apps.khl.screens.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;

final class SearchHelper {

    /**
     * Collections.emptySet() returns a shared singleton, so this is the same instance as
     * PlayersSearchSettingsProvider.ALL_TEAMS, and the identity checks below match sets from that
     * provider.
     */
    static final Set<Integer> ALL_TEAMS = Collections.emptySet();

    static List<PlayerItem> filter(String query, List<PlayerItem> players, Set<Integer> teamIds) {

        final boolean emptyQuery = TextUtils.isEmpty(query);

        // Empty query. The ALL_TEAMS instance has a special meaning - all teams are selected.
        if (emptyQuery && teamIds == ALL_TEAMS) {
            // The input list itself is returned, not a copy.
            return players;
        }
        // Every other case builds a new list. Under any team restriction, players without a team
        // are dropped. An empty set that is not the ALL_TEAMS instance matches no one.
        final List<PlayerItem> result = new ArrayList<>();
        if (emptyQuery) {
            if (teamIds.size() == 1) {
                // Example: teamIds {5} keeps only players whose team id is 5.
                final int teamId = teamIds.iterator().next();
                for (PlayerItem player : players) {
                    final Team team = player.getTeam();
                    if (team != null && team.getId() == teamId) {
                        result.add(player);
                    }
                }
            } else {
                for (PlayerItem player : players) {
                    final Team team = player.getTeam();
                    if (team != null && teamIds.contains(team.getId())) {
                        result.add(player);
                    }
                }
            }
        } else {
            // Not empty query
            final String lowerCaseQuery = query.toLowerCase();
            // Here players without a team are kept if their name matches. Example: query "Mir"
            // matches the name "Smirnov".
            if (teamIds == ALL_TEAMS) { // Without team restrictions
                for (PlayerItem player : players) {
                    String name = player.getName();
                    if (name.toLowerCase().contains(lowerCaseQuery)) {
                        result.add(player);
                    }
                }
            } else {
                if (teamIds.size() == 1) {
                    final int teamId = teamIds.iterator().next();
                    for (PlayerItem player : players) {
                        Team team = player.getTeam();
                        if (team != null && team.getId() == teamId && player.getName().toLowerCase().contains(lowerCaseQuery)) {
                            result.add(player);
                        }
                    }
                } else {
                    for (PlayerItem player : players) {
                        Team team = player.getTeam();
                        if (team != null && teamIds.contains(team.getId()) && player.getName().toLowerCase().contains(lowerCaseQuery)) {
                            result.add(player);
                        }
                    }
                }
            }
        }
        return result;
    }
}
