/*
 * EventProvider backed by KhlClient.events that blocks on each RxJava chain and keeps only events
 * of type 18 or 24. The by-id and by-day queries fetch pages one after another and join them. The
 * range query makes a single request, with a sort order chosen from which bounds are given.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.utils.TimeUtils;

import rx.Observable;

@AllArgsConstructor
final class KhlClientEventProvider implements EventProvider {

    private static final Event[] EMPTY_EVENT_ARRAY = new Event[0];

    private final KhlClient mClient;

    @Override
    @NonNull
    public Event[] eventsByIds(@NonNull int... ids) throws IOException {
        // request pages until a page shorter than 16 items arrives
        return Observable.range(1, Integer.MAX_VALUE)
                .concatMap(page -> mClient.events(null, null, null, ids, null, page))
                .takeUntil(eventHolders -> eventHolders.length < 16)
                .map(KhlClientEventProvider::unwrapAndFilter)
                .flatMapIterable(pageEvents -> Arrays.asList(pageEvents))
                .toList()
                .map(list -> list.toArray(new Event[list.size()]))
                .toBlocking()
                .single();
    }

    @Override
    @NonNull
    public Event[] eventsByDay(@Nullable int[] teams, long timeMillis) throws IOException {
        // Both bounds come from the same instant, so the request covers the day containing
        // timeMillis as TimeUtils defines it.
        final long startDayTimeMs = TimeUtils.getLocalDayStart(timeMillis);
        final long endDayTimeMs = TimeUtils.getLocalEndOfDay(timeMillis);
        return Observable.range(1, Integer.MAX_VALUE)
                .concatMap(page -> mClient.events(startDayTimeMs, endDayTimeMs, teams, null, null, page))
                .takeUntil(eventHolders -> eventHolders.length < 16)
                .map(KhlClientEventProvider::unwrapAndFilter)
                .flatMapIterable(pageEvents -> Arrays.asList(pageEvents))
                .toList()
                .map(list -> list.toArray(new Event[list.size()]))
                .toBlocking()
                .single();
    }

    @Override
    @NonNull
    public Event[] events(@Nullable int[] teamIds, @Nullable Long timeGtMs, @Nullable Long timeLtMs) throws IOException {
        final OrderDirection orderDirection;
        // Both bounds or neither send no order; a lower bound alone sorts ascending and an upper
        // bound alone sorts descending, so results start nearest the given time.
        if (timeGtMs != null && timeLtMs != null) {
            orderDirection = null;
        } else if (timeGtMs != null) {
            orderDirection = OrderDirection.ASC;
        } else if (timeLtMs != null){
            orderDirection = OrderDirection.DESC;
        } else {
            orderDirection = null;
        }
        return mClient.events(timeGtMs, timeLtMs, teamIds, null, orderDirection, null)
                .map(KhlClientEventProvider::unwrapAndFilter)
                .toBlocking()
                .single();
    }

    @NonNull
    private static Event[] unwrapAndFilter(@NonNull EventHolder[] eventHolders) {
        // Empty input returns the shared empty array instead of allocating a new one.
        if (eventHolders.length == 0) return EMPTY_EVENT_ARRAY;
        final List<Event> events = new ArrayList<>(eventHolders.length);
        for (EventHolder eventHolder : eventHolders) {
            final int typeId = eventHolder.getEvent().getTypeId();
            switch (typeId) {
                case 18:
                case 24:
                    events.add(eventHolder.getEvent());
                    break;
            }
        }
        return events.toArray(new Event[events.size()]);
    }

}
