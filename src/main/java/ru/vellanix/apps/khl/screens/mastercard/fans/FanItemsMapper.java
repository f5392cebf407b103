/*
 * Contract for turning loaded fans data into list rows. mapItems builds the whole list from the
 * user, teams, tournament, per-team load results and expanded team ids, and createTraditionItem
 * builds the single user card row.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;

public interface FanItemsMapper {

    ListItem createTraditionItem(final Tournament tournament,
                                 final McUser mcUser,
                                 final McUserRanks ranks);

    List mapItems(final McUser mcUser,
                  final List teams,
                  final Tournament tournament,
                  final Map teamFansLoadResult,
                  final Collection expandedTeamIds);
}
