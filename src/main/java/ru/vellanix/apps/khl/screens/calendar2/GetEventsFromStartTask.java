/*
 * Loads an earlier page of events before the first stored one and publishes it on the relay. It
 * reads the storage's filter and events, asks the provider for events anchored at the first
 * event's start time, and merges them into storage. It then emits a copy of the relay's current
 * value with the start flag, event list, filter and start error replaced. With a day filter set,
 * nothing is fetched and the start is marked exhausted.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;

final class GetEventsFromStartTask extends EventStorageTask {
    private final EventProvider mProvider;
    private final BehaviorRelay<EventNotification> mRelay;

    GetEventsFromStartTask(EventStorage storage, EventProvider provider, BehaviorRelay<EventNotification> relay) {
        super(storage);
        mProvider = provider;
        mRelay = relay;
    }

    @Override
    protected void execute(EventStorage storage) {
        // those are current data we have
        FilterParameters oldFilterParameters = storage.getFilterParameters();
        List<Event> oldEvents = storage.getEvents();

        Throwable throwableAtStart = null;
        boolean noMoreItemsAtStart = false;

        List<Event> newEvents = oldEvents;
        try {
            if (oldFilterParameters.time != null) {
                noMoreItemsAtStart = true;
            } else {
                // With no stored events there is no anchor, so nothing is fetched, the flag stays
                // false and the old list is republished.
                if (oldEvents.size() > 0) {
                    long before = oldEvents.get(0).getStartAt();
                    // The anchor goes in the second argument here, where the end-side task passes
                    // it as the third.
                    Event[] events = mProvider.events(oldFilterParameters.teams, before, null);
                    // A page shorter than 16 ends paging at the start: 9 events sets the flag, 16
                    // leaves it false.
                    noMoreItemsAtStart = events.length < 16;
                    newEvents = storage.merge(events);
                }
            }
        } catch (Throwable err) {
            // Any failure, from the provider or from merge, becomes the start error, and the old
            // list is published.
            throwableAtStart = err;
        }
        TimeoutHelper.timeout(throwableAtStart);

        if (!isInterrupted()) {
            EventNotification value = mRelay.getValue();
            // Starting from the current value keeps the end-side flag and error as they were.
            EventNotification.Builder builder = value == null ? EventNotification.builder() : value.toBuilder();
            mRelay.call(builder.noMoreItemsAtStart(noMoreItemsAtStart)
                    .events(newEvents).filterParameters(oldFilterParameters).throwableAtStart(throwableAtStart).build());
        }
    }
}
