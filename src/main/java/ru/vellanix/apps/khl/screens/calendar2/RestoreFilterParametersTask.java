/*
 * Reloads the saved team and date filter and applies it to the event storage. It then publishes
 * the resulting events through a BehaviorRelay unless the task was interrupted in the meantime.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.annotation.NonNull;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.storage.FilterStorage;

final class RestoreFilterParametersTask extends EventStorageTask {

    private final FilterStorage mFilterStorage;
    private final BehaviorRelay<EventNotification> mRelay;

    RestoreFilterParametersTask(@NonNull final EventStorage storage,
                                @NonNull final FilterStorage filterStorage,
                                @NonNull final BehaviorRelay<EventNotification> relay) {
        super(storage);
        mFilterStorage = filterStorage;
        mRelay = relay;
    }

    @Override
    protected void execute(@NonNull final EventStorage storage) {
        // Restore filter from storage
        final FilterParameters filterParameters = FilterParameters.create(
                mFilterStorage.getTeams(), mFilterStorage.getDate());
        storage.setFilterParameters(filterParameters);
        // Notify about result
        final List<Event> events = storage.getEvents();
        // Interruption is checked only after getEvents, so a cancelled run still changes storage
        // but publishes nothing.
        if (!isInterrupted()) {
            final EventNotification notification = mRelay.getValue();
            // Starting from the relay's current value keeps any fields not set below; when the
            // relay has no value yet, a fresh builder is used.
            final EventNotification.Builder builder =
                    notification == null ? EventNotification.builder() : notification.toBuilder();
            // Both end-of-data flags and both errors are cleared, because the event list is
            // replaced under the new filter.
            mRelay.call(builder
                    .noMoreItemsAtStart(false)
                    .noMoreItemsFromEnd(false)
                    .events(events)
                    .filterParameters(filterParameters)
                    .throwableAtStart(null)
                    .throwableAtEnd(null)
                    .build());
        }
    }
}
