/*
 * Contract for turning an event and its optional voting match into the screen's ordered list of
 * rows.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

interface LineUpItemsProvider {
    List buildItems(Event event, McMatch match);
}
