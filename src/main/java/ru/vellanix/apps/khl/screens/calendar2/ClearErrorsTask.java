/*
 * Republishes the storage's current filter and events on the relay, with both start and end errors
 * cleared. Other fields of the previous notification are kept through toBuilder, and a new builder
 * is used if the relay has no value yet.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;

final class ClearErrorsTask extends EventStorageTask {

    private final BehaviorRelay<EventNotification> mRelay;

    ClearErrorsTask(EventStorage storage, BehaviorRelay<EventNotification> relay) {
        super(storage);
        mRelay = relay;
    }

    @Override
    protected void execute(EventStorage storage) {
        FilterParameters filterParameters = storage.getFilterParameters();
        List<Event> events = storage.getEvents();
        EventNotification notification = mRelay.getValue();
        EventNotification.Builder builder = notification == null ?
            EventNotification.builder() : notification.toBuilder();
        mRelay.call(builder.filterParameters(filterParameters).events(events).throwableAtEnd(null).throwableAtStart(null).build());
    }
}
