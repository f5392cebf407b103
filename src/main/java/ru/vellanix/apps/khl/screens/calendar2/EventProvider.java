/*
 * Contract for blocking fetches of calendar events, which may throw IOException, plus an
 * Observable stream of ids of updated events.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.io.IOException;

import ru.vellanix.apps.khl.model.Event;

import rx.Observable;

interface EventProvider {

    int MAX_EVENTS_ON_PAGE = 16;

    Event[] events(int[] teamIds, Long filterById, Long direction) throws IOException;

    Event[] eventsByDay(int[] teamIds, long time) throws IOException;

    Event[] eventsByIds(long... ids) throws IOException;

    Observable<Long> updatedEventId();
}
