/*
 * Reloads the events that are currently in progress and publishes them through a relay. The list
 * the view already holds is scanned for events that have started and are not finished, and those
 * ids are fetched again from the repository. The fresh events are then turned into notification
 * entries by the view. Any failure during this work is swallowed, so nothing is published. If the
 * task has not been cancelled, the result is merged into the relay's latest notification, so
 * fields other than the events keep their current values.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import com.jakewharton.rxrelay.BehaviorRelay;

final class ActiveEventsLoader extends LoadTask {

    private final EventRepository requestFactory;
    private final BehaviorRelay resultSink;

    ActiveEventsLoader(final EventsView eventsView, final EventRepository requestFactory, final BehaviorRelay resultSink) {
        super(eventsView);
        this.requestFactory = requestFactory;
        this.resultSink = resultSink;
    }

    /**
     * Builds the id array from events whose start time is at or before the current clock and whose
     * game state is not FINISHED. The list is only created on the first match, so when no event
     * qualifies a null list goes to the array conversion.
     */
    private static long[] collectActiveEventIds(final List<Event> events) {
        final long now = System.currentTimeMillis();
        List<Long> activeEventIds = null;
        for (int i = 0; i < events.size(); i++) {
            final Event event = events.get(i);
            // Already started and not finished yet
            if (now >= event.getStartAt() && event.getGameStateKey() != Event.State.FINISHED) {
                if (activeEventIds == null) {
                    activeEventIds = new ArrayList<>();
                }
                activeEventIds.add((long) event.getId());
            }
        }
        return AndroidUtils.toLongArray(activeEventIds);
    }

    @Override
    protected void run(final EventsView eventsView) {
        // Reload the events that are in progress, if there are any
        List<Event> activeEventRequests = null;
        try {
            final List<Event> events = eventsView.getEvents();
            final long[] activeEventIds = collectActiveEventIds(events);
            // Checking for both null and an empty array means the repository is never called when
            // nothing is live.
            if (activeEventIds != null && activeEventIds.length > 0) {
                activeEventRequests = eventsView.toNotifications(requestFactory.getEventsByIds(activeEventIds));
            }
        // Just suppress an errors
        } catch (final Throwable throwable) {/* do nothing */}
        // A cancelled task, or one that failed or found no active events, leaves the relay
        // untouched.
        if (activeEventRequests != null && !isCancelled()) {
            EventNotification.Builder builder;
            // Starting from the relay's current value keeps the filter, paging flags and errors
            // already published; only the event list is replaced here.
            final EventNotification notify = (EventNotification) resultSink.getValue();
            if (notify == null) {
                builder = EventNotification.builder();
            } else {
                builder = notify.toBuilder();
            }
            resultSink.call(builder.setEvents(activeEventRequests).build());
        }
    }
}
