/*
 * Adapts the reactive event and common-data providers to the blocking EventProvider and
 * UserDataProvider interfaces of this package. Each call waits on the calling thread for the
 * result and returns a plain array or value. Every event array is passed through filter before it
 * is returned. Day bounds are computed with the Calendar that the supplied ThreadLocal gives the
 * calling thread.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.utils.TimeUtils;

import rx.Observable;

final class KhlClientWrapper implements EventProvider, UserDataProvider {

    private static final Event[] EMPTY_EVENT_ARRAY = new Event[0];

    private final ru.vellanix.apps.khl.providers.event.EventProvider mEventProvider;
    private final CommonDataProvider mCommonDataProvider;
    private final ThreadLocal<Calendar> mTmpCalendarThreadLocal;

    public KhlClientWrapper(ru.vellanix.apps.khl.providers.event.EventProvider eventProvider,
                            CommonDataProvider commonDataProvider,
                            ThreadLocal<Calendar> tmpCalendar) {
        mEventProvider = eventProvider;
        mCommonDataProvider = commonDataProvider;
        mTmpCalendarThreadLocal = tmpCalendar;
    }

    @Override
    public Event[] eventsByIds(long... eventIds) throws IOException {
        return mEventProvider.events(eventIds)
                .map(KhlClientWrapper::filter)
                .toBlocking().value();
    }

    @Override
    public Event[] eventsByDay(int[] championshipIds, long timestamp) throws IOException {
        Calendar tmp = mTmpCalendarThreadLocal.get();
        // from and to are the start and end of the day that contains timestamp, as computed by
        // TimeUtils with the thread's calendar.
        final long from = TimeUtils.getDayStartMs(tmp, timestamp);
        final long to = TimeUtils.getEndOfDayMs(tmp, timestamp);

        // Pages are requested until one comes back with fewer than 16 events
        return Observable.range(1, Integer.MAX_VALUE)
                .concatMap(page -> mEventProvider.events(from, to, championshipIds, null, page).toObservable())
                .takeUntil(events -> events.length < 16)
                .map(KhlClientWrapper::filter)
                .flatMapIterable(events -> Arrays.asList(events))
                .toList()
                .map(list -> list.toArray(new Event[list.size()]))
                .toBlocking().single();
    }

    @Override
    public Event[] events(int[] chamionshipIds, Long fromTime, Long toTime) throws IOException {
        OrderDirection orderDirection = null;
        // An order is set only when exactly one bound is open: ASC with only a start, DESC with
        // only an end. With both bounds or neither, null is passed, and the page is null as well.
        if (fromTime == null || toTime == null) {
            if (fromTime != null) {
                orderDirection = OrderDirection.ASC;
            } else if (toTime != null) {
                orderDirection = OrderDirection.DESC;
            }
        }
        return mEventProvider.events(fromTime, toTime, chamionshipIds, orderDirection, null)
                .map(KhlClientWrapper::filter).toBlocking().value();
    }

    @Override
    public Observable<Long> updatedEventId() {
        // Returned as is: it is neither blocking nor filtered, so ids of every event type come
        // through.
        return mEventProvider.updatedEventIds();
    }

    @Override
    public CommonData getCommonData() throws IOException {
        // Blocks until the provider emits its first value.
        return mCommonDataProvider.commonData(true).toBlocking().first();
    }

    // Keeps only events of type 18 or 24
    private static Event[] filter(Event[] events) {
        // Empty input gets the shared empty array. Non-empty input whose events are all dropped
        // gets a new zero-length array.
        if (events.length == 0) {
            return EMPTY_EVENT_ARRAY;
        }

        // Kept events stay in their input order.
        List<Event> filtereEvents = new ArrayList<>(events.length);
        for (Event event : events) {
            int typeId = event.getTypeId();
            if (typeId == 18 || typeId == 24) {
                filtereEvents.add(event);
            }
        }
        return filtereEvents.toArray(new Event[filtereEvents.size()]);
    }
}
