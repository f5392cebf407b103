/*
 * Persists the given filter parameters to FilterStorage and applies them to the event storage.
 * Unless the task is interrupted, it then publishes the filtered events through the relay with the
 * paging flags and errors reset. It publishes the same way as RestoreFilterParametersTask but
 * writes the filter instead of reading it.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Date;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.storage.FilterStorage;

final class SetFilterParametersTask extends EventStorageTask {

    private final FilterParameters mFilterParameters;
    private final FilterStorage mFilterStorage;
    private final BehaviorRelay<EventNotification> mRelay;

    SetFilterParametersTask(@NonNull final EventStorage storage,
                            @NonNull final FilterParameters filterParameters,
                            @NonNull final FilterStorage filterStorage,
                            @NonNull final BehaviorRelay<EventNotification> relay) {
        super(storage);
        mFilterParameters = filterParameters;
        mFilterStorage = filterStorage;
        mRelay = relay;
    }

    @Override
    protected void execute(@NonNull final EventStorage storage) {
        // A null field is written as null rather than skipped, which keeps the stored values in
        // line with these parameters.
        if (mFilterParameters.teams == null) {
            mFilterStorage.setTeams(null);
        } else {
            mFilterStorage.setTeams(toSet(mFilterParameters.teams));
        }
        if (mFilterParameters.time == null) {
            mFilterStorage.setDate(null);
        } else {
            // The Date constructor reads time as milliseconds since the epoch.
            mFilterStorage.setDate(new Date(mFilterParameters.time));
        }

        storage.setFilterParameters(mFilterParameters);

        final List<Event> events = storage.getEvents();
        // The filter has already been saved and the events read by this point, so those writes
        // persist even when nothing is published.
        if (!isInterrupted()) {
            final EventNotification notification = mRelay.getValue();
            final EventNotification.Builder builder =
                    notification == null ? EventNotification.builder() : notification.toBuilder();
            mRelay.call(builder
                    .noMoreItemsAtStart(false)
                    .noMoreItemsFromEnd(false)
                    .events(events)
                    .filterParameters(mFilterParameters)
                    .throwableAtStart(null)
                    .throwableAtEnd(null)
                    .build());
        }
    }

    /**
     * Copies the ids into an ArraySet sized to the array, so duplicates collapse: [3, 3, 5]
     * becomes {3, 5}.
     */
    private static Set<Integer> toSet(final int [] teams) {
        final int length = teams.length;
        final Set<Integer> set = new ArraySet<>(length);
        for (int i = 0; i < length; i++) {
            set.add(teams[i]);
        }
        return set;
    }
}
