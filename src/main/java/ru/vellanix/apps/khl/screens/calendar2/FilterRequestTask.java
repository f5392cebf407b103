/*
 * Restores the saved filter from FilterStorage, applies it to the events view and publishes the
 * resulting events. The relay's latest notification is the base, with paging flags and errors
 * reset, and nothing is published when the task has been cancelled.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.storage.FilterStorage;
import com.jakewharton.rxrelay.BehaviorRelay;

final class FilterRequestTask extends LoadTask {

    private final FilterStorage filterStorage;
    private final BehaviorRelay resultSink;

    FilterRequestTask(final EventsView eventsView, final FilterStorage filterStorage, final BehaviorRelay resultSink) {
        super(eventsView);
        this.filterStorage = filterStorage;
        this.resultSink = resultSink;
    }

    @Override
    protected void run(final EventsView eventsView) {
        // The persisted teams and date are combined into the CalendarFilter that goes both to the
        // view and into the notification.
        final CalendarFilter filterState = CalendarFilter.of(filterStorage.getTeams(), filterStorage.getDate());
        eventsView.setFilterParameters(filterState);
        List<Event> cachedEvents = eventsView.getEvents();
        // Cancellation is only checked after the view has been updated, so that change is not
        // undone.
        if (!isCancelled()) {
            EventNotification.Builder builder;
            final EventNotification notify = (EventNotification) resultSink.getValue();
            if (notify == null) {
                builder = EventNotification.builder();
            } else {
                builder = notify.toBuilder();
            }
            resultSink.call(builder
                    .setNoMoreItemsAtStart(false)
                    .setNoMoreItemsFromEnd(false)
                    .setEvents(cachedEvents)
                    .setFilterParameters(filterState)
                    .setThrowableAtStart(null)
                    .setThrowableAtEnd(null)
                    .build()
            );
        }
    }
}
