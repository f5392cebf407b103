/*
 * Refreshes a single event by id while it is live. If the stored list holds that id, the event's
 * start time has been reached on the device clock, and its state is not FINISHED, the event is
 * fetched again by id and merged into storage. The merged list is then published on the relay
 * through setEvents, keeping the rest of the current notification. Any failure is dropped and
 * nothing is published.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;

final class GetLiveEventTask extends EventStorageTask {
    private final long mId;
    private final EventProvider mProvider;
    private final BehaviorRelay<EventNotification> mRelay;

    GetLiveEventTask(long id, EventStorage storage, EventProvider provider, BehaviorRelay<EventNotification> relay) {
        super(storage);
        mId = id;
        mProvider = provider;
        mRelay = relay;
    }

    @Override
    protected void execute(EventStorage storage) {
        List<Event> events = null;
        try {
            List<Event> curEvents = storage.getEvents();
            if (isLiveEvent(curEvents, mId)) {
                // The id is narrowed to int for this provider call.
                Event[] nextEvents = mProvider.eventsByIds((int) mId);
                events = storage.merge(nextEvents);
            }
        } catch (Throwable ignored) {
        }

        // events stays null when the event isn't live or a step failed, so those cases emit
        // nothing.
        if (events != null && !isInterrupted()) {
            EventNotification value = mRelay.getValue();
            EventNotification.Builder builder = value == null ? EventNotification.builder() : value.toBuilder();
            mRelay.call(builder.setEvents(events).build());
        }
    }

    /**
     * Example: an event whose start time has passed and whose state is running returns true; one
     * starting in the future, or already FINISHED, returns false.
     */
    private static boolean isLiveEvent(List<Event> events, long id) {
        long currentTimeMs = System.currentTimeMillis();
        for (int i = 0; i < events.size(); i++) {
            Event e = events.get(i);
            if (e.getId() == id &&
                    currentTimeMs >= e.getStartAt() && e.getGameStateKey() != Event.State.FINISHED) {
                return true;
            }
        }
        return false;
    }
}
