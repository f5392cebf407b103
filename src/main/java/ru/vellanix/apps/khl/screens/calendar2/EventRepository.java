/*
 * Read access to events: by ids, by tournament, or by time range within a set of tournaments, plus
 * an rx Observable publisher of events.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import rx.Observable;
import ru.vellanix.apps.khl.model.Event;

interface EventRepository {

    Event[] getEventsByIds(long... ids);

    Event[] getEventsByTournament(int[] tournaments, long tournamentId);

    Event[] getEventsInRange(int[] tournaments, Long min, Long max);

    Observable getEventsPublisher();
}
