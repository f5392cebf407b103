/*
 * Builds event queries against KhlClient for the calendar. Paged helpers fetch by event ids or by
 * one local day, requesting pages 1, 2, … in turn and stopping after the first short page. A
 * single-request variant picks the sort order from which time bound is given, and a filter keeps
 * two event type ids.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Observable;

final class CalendarUtility {

    private static final int MAX_EVENTS_ON_PAGE = 16;

    static final Comparator<Event> COMPARATOR = (Event lhs, Event rhs) -> Utils.compareInverse(
            lhs.getStartAt(),
            rhs.getStartAt()
    );

    private CalendarUtility() {}

    static long getTodayTimeS() {

        // Start of the local day in milliseconds, converted to whole seconds by truncation.
        return TimeUnit.MILLISECONDS.toSeconds(TimeUtils.getLocalDayStart(System.currentTimeMillis()));
    }

    /**
     * Keeps only holders whose event type id is 18 or 24, in input order; empty input gives an
     * empty array.
     */
    static EventHolder[] filterTypeId(EventHolder[] eventHolders) {

        log("filterTypeId");
        List<EventHolder> list = new ArrayList<>(eventHolders.length);
        for (EventHolder holder : eventHolders) {
            final int typeId = holder.getEvent().getTypeId();
            switch (typeId) {
                case 18:
                case 24:
                    list.add(holder);
                    break;
            }
        }
        return list.toArray(new EventHolder[list.size()]);
    }

    static void log(String text) {
    }

    static Observable<EventHolder[]> eventsByIds(@NonNull KhlClient client, @NonNull long... eventIds) {

        log("eventsByIds");
        // concatMap requests each page only after the previous one completes, and takeUntil emits
        // the short page itself before stopping. For example, 35 matches arrive as pages of 16, 16
        // and 3; exactly 32 still triggers a third, empty request.
        return Observable.range(1, Integer.MAX_VALUE)
                .concatMap(page -> client.events(null, null, null, eventIds, null, page))
                .takeUntil(eventHolders -> eventHolders.length < MAX_EVENTS_ON_PAGE);
    }

    static Observable<EventHolder[]> eventsByDay(
            @NonNull KhlClient client,
            @Nullable int[] teamsIds,
            long timeMs
    ) {
        log("eventsByDay");
        // Both bounds come from the same instant, so the query spans that one local day.
        final long startDayTimeMs = TimeUtils.getLocalDayStart(timeMs);
        final long endDayTimeMs = TimeUtils.getLocalEndOfDay(timeMs);
        return Observable.range(1, Integer.MAX_VALUE)
                .concatMap(page -> client.events(startDayTimeMs, endDayTimeMs, teamsIds, null, null, page))
                .takeUntil(eventHolders -> eventHolders.length < MAX_EVENTS_ON_PAGE);
    }

    static Observable<EventHolder[]> events(
            @NonNull KhlClient client,
            @Nullable int[] teamsIds,
            @Nullable Long filterTimeMs,
            @Nullable Long timeGtMs,
            @Nullable Long timeLtMs) {
        log("events");
        // A day filter overrides the other bounds and switches to the paged day query.
        if (filterTimeMs != null) {
            return eventsByDay(client, teamsIds, filterTimeMs);
        }
        OrderDirection orderBy = null;
        // A lower bound alone sorts ascending and an upper bound alone sorts descending; with both
        // bounds or neither, the order stays null.
        if (timeGtMs == null || timeLtMs == null) {
            if (timeGtMs != null) {
                orderBy = OrderDirection.ASC;
            } else if (timeLtMs != null) {
                orderBy = OrderDirection.DESC;
            }
        }

        // A single request with no page argument, so only what that one response holds is emitted.
        return client.events(
                timeGtMs,
                timeLtMs,
                teamsIds,
                null,
                orderBy,
                null);
    }
}
