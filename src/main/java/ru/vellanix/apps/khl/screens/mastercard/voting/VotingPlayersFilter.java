/*
 * Contract for narrowing a match's full stats player list, using raw untyped lists.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McMatch;

public interface VotingPlayersFilter {

    List filterPlayers(McMatch match, List allStatsPlayers);

}
