/*
 * Immutable page of events, with flags telling whether earlier and later events can still be
 * loaded.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import java.util.List;

import lombok.Data;
import ru.vellanix.apps.khl.model.Event;

@Data
final class CalendarEvents {
    private final List<Event> events;
    private final boolean hasPrev;
    private final boolean hasNext;
}
