/*
 * Reloads a single event once the view's list shows it as started but not finished, then publishes
 * the reloaded events to the shared relay. Any failure during the check or the fetch is swallowed,
 * and nothing is published unless the reload succeeded and the task was not cancelled.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;
import ru.vellanix.apps.khl.model.Event;

import java.util.List;

final class EventStartedTask extends LoadTask {

    private final EventRepository repository;
    private final BehaviorRelay presenter;
    private final long eventId;

    EventStartedTask(
            final long eventId,
            final EventsView view,
            final EventRepository repository,
            final BehaviorRelay presenter) {
        super(view);
        this.eventId = eventId;
        this.repository = repository;
        this.presenter = presenter;
    }

    /**
     * Scans for the given id; it matches when the wall-clock time is at or past the event's start
     * and its state is not FINISHED. Example: start 10:00, now 10:05, state in progress gives
     * true; the same event at 09:55 gives false.
     */
    private static boolean isEventStarted(final List events, final long id) {
        boolean result = false;

        final long time = System.currentTimeMillis();
        for (int i = 0; i < events.size(); ++i) {
            final Event event = (Event) events.get(i);
            if (event.getId() == id &&
                    time >= event.getStartAt() &&
                    event.getGameStateKey() != Event.State.FINISHED) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    protected void run(final EventsView view) {

        List notifications = null;

        try {
            final List events = view.getEvents();
            if (isEventStarted(events, this.eventId)) {
                // The repository takes an int id, so the long event id is narrowed before the
                // call.
                final Event[] fetchedArray = repository.getEventsByIds((int) this.eventId);
                notifications = view.toNotifications(fetchedArray);
            }
        } catch (final Throwable t) {
            // a failed reload leaves the current state untouched
        }

        // Only the events field is replaced; the filter, errors and end-of-list flags carry over
        // from the previous relay value.
        if (notifications != null && !isCancelled()) {
            final EventNotification notification = (EventNotification) presenter.getValue();
            final EventNotification.Builder builder =
                    notification == null ? EventNotification.builder() : notification.toBuilder();

            presenter.call(builder.setEvents(notifications).build());
        }
    }
}
