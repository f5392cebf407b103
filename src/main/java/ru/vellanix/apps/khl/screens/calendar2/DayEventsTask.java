/*
 * Fills an empty event list for the current filter and publishes the result, with paging flags and
 * errors, to the shared relay. Without a tournament timestamp it loads events up to the end of
 * today and, if none come back, events from then on. With a timestamp it loads the whole
 * tournament at once. Cancelled runs publish nothing.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.DateUtils;
import time.clock.Clock;

import java.util.Calendar;
import java.util.List;

final class DayEventsTask extends LoadTask {

    private final EventRepository repository;
    private final BehaviorRelay presenter;

    private final ThreadLocal calendar;
    private final Clock clock;

    DayEventsTask(
            final Clock clock,
            final ThreadLocal calendar,
            final EventsView view,
            final EventRepository repository,
            final BehaviorRelay presenter) {
        super(view);
        this.repository = repository;
        this.presenter = presenter;
        this.clock = clock;
        this.calendar = calendar;
    }

    @Override
    protected void run(final EventsView view) {

        final CalendarFilter filter = view.getFilterParameters();
        List notifications = view.getEvents();

        // The task only fills an empty list; when events are already present it returns without
        // touching the relay.
        if (!notifications.isEmpty()) {
            return;
        }

        Throwable throwable = null;
        Throwable throwableUpper = null;

        boolean noMoreItemsFromStart = false;
        boolean noMoreItemsFromEnd = false;

        final Long timestamp = filter.timestamp;
        if (timestamp == null) {

            Event[] events = null;

            final long time = clock.now();
            // The end of the current day comes from the injected clock and a per-thread Calendar,
            // so concurrent tasks do not share Calendar state.
            final long endTime = DateUtils.endOfDay((Calendar) calendar.get(), time);

            try {
                events = repository.getEventsInRange(filter.ids, null, endTime);
                // A result shorter than 16 is taken to mean the list reached its end on that side;
                // for example, 10 events sets noMoreItemsFromEnd to true, while 16 leaves more to
                // page.
                noMoreItemsFromEnd = events.length < 16;
            } catch (final Throwable t) {
                throwable = t;
            }

            // nothing up to the bound: load the events after it
            if (events == null || events.length == 0) {
                try {
                    events = repository.getEventsInRange(filter.ids, endTime, null);
                    noMoreItemsFromStart = events.length < 16;
                } catch (final Throwable t) {
                    throwableUpper = t;
                }
            }

            // If both requests fail or return nothing, notifications stays the view's empty list
            // and only the errors and flags change.
            if (events != null && events.length > 0) {
                notifications = view.toNotifications(events);
            }
        } else {
            try {
                final Event[] events = repository.getEventsByTournament(filter.ids, timestamp);
                notifications = view.toNotifications(events);
                // A tournament query returns the complete set, so neither side can page further;
                // on failure the same error is recorded for both sides.
                noMoreItemsFromStart = true;
                noMoreItemsFromEnd = true;
            } catch (final Throwable t) {
                throwable = t;
                throwableUpper = t;
            }
        }

        // Reports the error from the lower range when there is one, otherwise the upper-range
        // error.
        ErrorReporter.backoff(throwable == null ? throwableUpper : throwable);

        if (!isCancelled()) {
            final EventNotification notification = (EventNotification) presenter.getValue();
            final EventNotification.Builder builder =
                    notification == null ? EventNotification.builder() : notification.toBuilder();

            presenter.call(builder
                    .setNoMoreItemsAtStart(noMoreItemsFromStart)
                    .setNoMoreItemsFromEnd(noMoreItemsFromEnd)
                    .setFilterParameters(filter)
                    .setEvents(notifications)
                    .setThrowableAtEnd(throwable)
                    .setThrowableAtStart(throwableUpper)
                    .build());
        }
    }
}
