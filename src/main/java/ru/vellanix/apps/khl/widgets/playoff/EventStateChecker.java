/*
 * Contract for looking up the event state at a given list position.
 */
package ru.vellanix.apps.khl.widgets.playoff;

import ru.vellanix.apps.khl.model.Event;

public interface EventStateChecker {
    Event.State getEventState(int position);
}
