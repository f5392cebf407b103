/*
 * Applies a new calendar filter and republishes the cached events under it. The team ids and date
 * are first saved to FilterStorage and pushed to the events view. The events the view then reports
 * are published through the relay, with paging flags and errors reset so loading can start over in
 * both directions. If the task was cancelled by then, nothing is published, but the storage and
 * view changes already made stay in place.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.Date;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.storage.FilterStorage;
import com.jakewharton.rxrelay.BehaviorRelay;

final class FilterApplyTask extends LoadTask {

    private final FilterStorage filterStorage;
    private final CalendarFilter filterState;
    private final BehaviorRelay resultSink;

    FilterApplyTask(final EventsView eventsView, final CalendarFilter filterState, final FilterStorage filterStorage, final BehaviorRelay resultSink) {
        super(eventsView);
        this.filterState = filterState;
        this.filterStorage = filterStorage;
        this.resultSink = resultSink;
    }

    /**
     * Copies the ids into an ArraySet sized to the array; duplicates collapse, so [3, 3, 7]
     * becomes {3, 7}.
     */
    private static Set<Integer> toTeamSet(final int[] teams) {
        final int size = teams.length;
        final Set<Integer> result = new androidx.collection.ArraySet(size);
        for (int i = 0; i < size; i++) {
            result.add(teams[i]);
        }
        return result;
    }

    @Override
    protected void run(EventsView eventsView) {
        // A null ids array clears the saved team filter rather than saving an empty set.
        if (filterState.ids == null) {
            filterStorage.setTeams(null);
        } else {
            filterStorage.setTeams(toTeamSet(filterState.ids));
        }

        // The timestamp is treated as epoch milliseconds when building the Date; null clears the
        // date filter.
        if (filterState.timestamp == null) {
            filterStorage.setDate(null);
        } else {
            filterStorage.setDate(new Date(filterState.timestamp));
        }
        // The view must receive the filter before getEvents, so the list read next reflects it.
        eventsView.setFilterParameters(filterState);
        final List<Event> cachedEvents = eventsView.getEvents();
        if (!isCancelled()) {
            EventNotification.Builder builder;
            final EventNotification notify = (EventNotification) resultSink.getValue();
            if (notify == null) {
                builder = EventNotification.builder();
            } else {
                builder = notify.toBuilder();
            }
            // Both no-more-items flags and both errors are cleared, so any earlier end-of-list or
            // failure state does not carry over to the new filter.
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
