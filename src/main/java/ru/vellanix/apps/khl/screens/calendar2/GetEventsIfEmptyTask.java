/*
 * Performs the initial load, and only when storage holds no events; otherwise it does nothing and
 * publishes nothing. Without a day filter it fetches events anchored at the end of today. If that
 * query fails or comes back empty, it runs a second query with the same anchor in the other
 * argument position, and merges whatever was found. With a day filter it merges that day's events
 * instead. Both paging flags and both errors are then published on the relay over a copy of its
 * current value.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Calendar;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.utils.TimeUtils;

final class GetEventsIfEmptyTask extends EventStorageTask {
    private final TimeProvider mTimeProvider;
    private final ThreadLocal<Calendar> mTmpCalendarThreadLocal;
    private final EventProvider mEventProvider;
    private final BehaviorRelay<EventNotification> mRelay;

    GetEventsIfEmptyTask(TimeProvider timeProvider, ThreadLocal<Calendar> tmpCalendarThreadLocal,
                         EventStorage storage, EventProvider provider,
                         BehaviorRelay<EventNotification> relay) {
        super(storage);
        mEventProvider = provider;
        mRelay = relay;
        mTimeProvider = timeProvider;
        mTmpCalendarThreadLocal = tmpCalendarThreadLocal;
    }

    @Override
    protected void execute(EventStorage storage) {
        final FilterParameters filterParameters = storage.getFilterParameters();
        List<Event> events = storage.getEvents();

        if (events.size() == 0) {
            Throwable startError = null;
            // Starts true and is cleared when the first query returns events or the fallback
            // fails, so a successful day-filter load leaves it true.
            boolean noMoreItemsAtStart = true;

            Throwable endError = null;
            boolean noMoreItemsFromEnd = false;

            Event[] firstEvents = null;
            if (filterParameters.time == null) {
                long time = mTimeProvider.getTimeMs();
                // The thread-local Calendar is scratch space for finding the end of the day that
                // contains the provider's current time.
                long endOfTheDayMs = TimeUtils.getEndOfDayMs(mTmpCalendarThreadLocal.get(), time);
                try {
                    firstEvents = mEventProvider.events(filterParameters.teams, null, endOfTheDayMs);
                    // If the call throws, this flag stays false and firstEvents stays null, which
                    // triggers the fallback below.
                    noMoreItemsFromEnd = firstEvents.length < 16;
                } catch (Throwable err) {
                    endError = err;
                }

                // Example: the first query returns 0 events, so the end flag is true (0 < 16) and
                // the fallback runs; if the fallback returns 5, the start flag is true as well.
                if (firstEvents == null || firstEvents.length == 0) {
                    try {
                        firstEvents = mEventProvider.events(filterParameters.teams, endOfTheDayMs, null);
                        noMoreItemsAtStart = firstEvents.length < 16;
                    } catch (Throwable err) {
                        startError = err;
                        noMoreItemsAtStart = false;
                    }
                } else {
                    // The first query found events, so the start side is left open for later
                    // paging.
                    noMoreItemsAtStart = false;
                }

                // Merge only when some query produced events; otherwise the empty stored list is
                // published as is.
                if (firstEvents != null && firstEvents.length > 0) {
                    events = storage.merge(firstEvents);
                }
            } else {
                try {
                    // get events of the filter day
                    events = storage.merge(mEventProvider.eventsByDay(filterParameters.teams, filterParameters.time));
                    // A single day is loaded whole, so the end is closed; the start flag keeps its
                    // initial true.
                    noMoreItemsFromEnd = true;
                } catch (Throwable err) {
                    // The same error is recorded for both ends, and the start is left open.
                    startError = err;
                    endError = err;
                    noMoreItemsAtStart = false;
                }
            }

            // The end error takes precedence over the start error when both are set.
            TimeoutHelper.timeout(endError == null ? startError : endError);
            if (!isInterrupted()) {
                EventNotification value = mRelay.getValue();
                EventNotification.Builder builder = value == null ? EventNotification.builder() : value.toBuilder();
                mRelay.call(builder.noMoreItemsAtStart(noMoreItemsAtStart)
                        .noMoreItemsFromEnd(noMoreItemsFromEnd)
                        .filterParameters(filterParameters)
                        .events(events).throwableAtEnd(endError)
                        .throwableAtStart(startError).build());
            }
        }
    }
}
