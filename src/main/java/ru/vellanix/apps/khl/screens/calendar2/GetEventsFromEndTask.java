/*
 * Loads a further page of events past the last stored one and publishes it on the relay. It reads
 * the storage's filter and events, asks the provider for events anchored at the last event's start
 * time, and merges them into storage. It then emits a copy of the relay's current value with the
 * end flag, event list, filter and end error replaced. With a day filter set, nothing is fetched
 * and the end is marked exhausted.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;

final class GetEventsFromEndTask extends EventStorageTask {
    private final EventProvider mProvider;
    private final BehaviorRelay<EventNotification> mRelay;

    GetEventsFromEndTask(EventStorage storage, EventProvider provider, BehaviorRelay<EventNotification> relay) {
        super(storage);
        mProvider = provider;
        mRelay = relay;
    }

    @Override
    protected void execute(EventStorage storage) {
        // these are current data we have
        FilterParameters oldFilterParameters = storage.getFilterParameters();
        List<Event> oldEvents = storage.getEvents();

        Throwable throwableAtEnd = null;
        boolean noMoreItemsFromEnd = false;

        List<Event> newEvents = oldEvents;
        try {
            if (oldFilterParameters.time != null) {
                noMoreItemsFromEnd = true;
            } else {
                // With no stored events there is no anchor, so nothing is fetched, the flag stays
                // false and the old list is republished.
                if (oldEvents.size() > 0) {
                    long startAt = oldEvents.get(oldEvents.size() - 1).getStartAt();
                    Event[] events = mProvider.events(oldFilterParameters.teams, null, startAt);
                    // A page shorter than 16 ends paging from the end: 9 events sets the flag, 16
                    // leaves it false.
                    noMoreItemsFromEnd = events.length < 16;
                    newEvents = storage.merge(events);
                }
            }
        } catch (Throwable err) {
            // Any failure, from the provider or from merge, becomes the end error, and the old
            // list is published.
            throwableAtEnd = err;
        }
        TimeoutHelper.timeout(throwableAtEnd);

        if (!isInterrupted()) {
            EventNotification value = mRelay.getValue();
            // Starting from the current value keeps the start-side flag and error as they were.
            EventNotification.Builder builder = value == null ? EventNotification.builder() : value.toBuilder();
            mRelay.call(builder.noMoreItemsFromEnd(noMoreItemsFromEnd)
                    .events(newEvents).filterParameters(oldFilterParameters).throwableAtEnd(throwableAtEnd).build());
        }
    }
}
