/*
 * Refreshes every live event in storage with one request. It collects the ids of stored events
 * whose start time has passed on the device clock and whose state isn't FINISHED, then fetches
 * them by id and merges the result into storage. The merged list is published on the relay through
 * setEvents, keeping the rest of the current notification. When no event is live, or any step
 * fails, nothing is published.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.Utils;

final class GetLiveEventsTask extends EventStorageTask {
    private final EventProvider mProvider;
    private final BehaviorRelay<EventNotification> mRelay;

    GetLiveEventsTask(EventStorage storage, EventProvider provider, BehaviorRelay<EventNotification> relay) {
        super(storage);
        mProvider = provider;
        mRelay = relay;
    }

    @Override
    protected void execute(EventStorage storage) {
        List<Event> events = null;
        try {
            long[] liveEventsIds = getLiveEvents(storage.getEvents());
            // Both null and empty are checked because the helper is handed a null list when no
            // event matched.
            if (liveEventsIds != null && liveEventsIds.length > 0) {
                Event[] nextEvents = mProvider.eventsByIds(liveEventsIds);
                events = storage.merge(nextEvents);
            }
        } catch (Throwable ignored) {
        }

        // Nothing is emitted once the task is interrupted, even though the merge into storage has
        // already happened.
        if (events != null && !isInterrupted()) {
            EventNotification value = mRelay.getValue();
            EventNotification.Builder builder = value == null ? EventNotification.builder() : value.toBuilder();
            mRelay.call(builder.setEvents(events).build());
        }
    }

    private static long[] getLiveEvents(List<Event> events) {
        long currentTimeMs = System.currentTimeMillis();
        // Created only on the first live event, so a list with none allocates nothing.
        List<Long> liveEventsIds = null;
        for (int i = 0; i < events.size(); i++) {
            Event e = events.get(i);
            if (currentTimeMs >= e.getStartAt() && e.getGameStateKey() != Event.State.FINISHED) {
                if (liveEventsIds == null) {
                    liveEventsIds = new ArrayList<>();
                }
                liveEventsIds.add((long) e.getId());
            }
        }
        return Utils.toPrimitiveLongArray(liveEventsIds);
    }
}
