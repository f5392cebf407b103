/*
 * Loads the page of events from the start time of the first listed event onward and publishes it,
 * with the start-side end flag and any error, to the shared relay.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;
import ru.vellanix.apps.khl.model.Event;

import java.util.List;

final class NextEventsTask extends LoadTask {

    private final EventRepository repository;
    private final BehaviorRelay presenter;

    NextEventsTask(
            final EventsView view,
            final EventRepository repository,
            final BehaviorRelay presenter) {
        super(view);
        this.repository = repository;
        this.presenter = presenter;
    }

    @Override
    protected void run(final EventsView view) {

        final CalendarFilter filter = view.getFilterParameters();
        List notifications = view.getEvents();

        Throwable throwable = null;

        boolean noMoreItemsFromStart = false;

        try {
            final Long timestamp = filter.timestamp;
            if (timestamp != null) {
                // A tournament filter is loaded in full, so there is nothing more to page at the
                // start side.
                noMoreItemsFromStart = true;
            } else if (notifications.size() > 0) {
                // The first item's start time is the lower bound of the range query; an empty list
                // skips the fetch, keeping the list unchanged and the flag false.
                final long startTime = ((Event) notifications.get(0)).getStartAt();
                final Event[] events = repository.getEventsInRange(filter.ids, startTime, null);

                // Fewer than 16 results is taken as reaching the end on this side, using the same
                // threshold as the other loading tasks.
                noMoreItemsFromStart = events.length < 16;
                
                // The fetched page replaces the published list rather than being appended to it.
                notifications = view.toNotifications(events);
            }
        } catch (final Throwable t) {
            throwable = t;
        }

        ErrorReporter.backoff(throwable);

        // Cancelled runs publish nothing, but the error has already gone to ErrorReporter.
        if (!isCancelled()) {
            final EventNotification notification = (EventNotification) presenter.getValue();
            final EventNotification.Builder builder =
                    notification == null ? EventNotification.builder() : notification.toBuilder();

            presenter.call(builder
                    .setNoMoreItemsAtStart(noMoreItemsFromStart)
                    .setEvents(notifications)
                    .setFilterParameters(filter)
                    .setThrowableAtStart(throwable)
                    .build());
        }
    }
}
