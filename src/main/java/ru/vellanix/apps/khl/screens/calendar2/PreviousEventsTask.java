/*
 * Loads the page of events up to the start time of the last listed event and publishes it, with
 * the end-side flag and any error, to the shared relay.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;
import ru.vellanix.apps.khl.model.Event;

import java.util.List;

final class PreviousEventsTask extends LoadTask {

    private final EventRepository repository;
    private final BehaviorRelay presenter;

    PreviousEventsTask(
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

        boolean noMoreItemsFromEnd = false;

        try {
            final Long timestamp = filter.timestamp;
            if (timestamp != null) {
                // A tournament filter is loaded in full, so no further paging is needed at the end
                // side.
                noMoreItemsFromEnd = true;
            } else if (notifications.size() > 0) {
                // The last item's start time is the upper bound of the range query; an empty list
                // skips the fetch, keeping the list unchanged and the flag false.
                final long endTime = ((Event) notifications.get(notifications.size() - 1)).getStartAt();
                final Event[] events = repository.getEventsInRange(filter.ids, null, endTime);

                // Fewer than 16 results marks the end side as exhausted; for example, 5 events
                // sets the flag to true.
                noMoreItemsFromEnd = events.length < 16;
                
                // The fetched page replaces the published list instead of extending it.
                notifications = view.toNotifications(events);
            }
        } catch (final Throwable t) {
            throwable = t;
        }

        ErrorReporter.backoff(throwable);

        // Only the end-side flag and error are set here, so the start-side values carry over from
        // the previous relay value.
        if (!isCancelled()) {
            final EventNotification notification = (EventNotification) presenter.getValue();
            final EventNotification.Builder builder =
                    notification == null ? EventNotification.builder() : notification.toBuilder();

            presenter.call(builder
                    .setNoMoreItemsFromEnd(noMoreItemsFromEnd)
                    .setEvents(notifications)
                    .setFilterParameters(filter)
                    .setThrowableAtEnd(throwable)
                    .build());
        }
    }
}
