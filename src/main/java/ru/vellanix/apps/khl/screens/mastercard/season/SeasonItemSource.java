/*
 * Contract that turns loaded players, user, ranks and the active tournament into the list of items
 * the season view displays.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import java.util.List;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;

public interface SeasonItemSource {
    List buildItems(McPlayer[] players, McUser user, McUserRanks ranks, Tournament activeTournament);
}
