/*
 * Immutable snapshot of one game item's event, teams, stage table, voting match and display flags,
 * which the store builds on each dispatch and streams to the presenter.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import lombok.Value;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

@Value
class DataNotification {

    private final Event event;

    private final Team teamA;

    private final Team teamB;

    private final StageTable table;

    private final McMatch match;

    private final boolean hasSubscriptions;

    private final boolean isScoreVisible;

}
