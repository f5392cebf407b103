/*
 * Republishes the view's current filter and event list to the shared relay without fetching
 * anything, clearing both error fields.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

final class DateListTask extends LoadTask {

    private final BehaviorRelay presenter;

    DateListTask(
            final EventsView view,
            final BehaviorRelay presenter) {
        super(view);
        this.presenter = presenter;
    }

    @Override
    protected void run(final EventsView view) {

        final CalendarFilter filter = view.getFilterParameters();
        final List events = view.getEvents();

        // The previous relay value is copied and modified, so flags it carries, such as the
        // end-of-list markers, survive this update.
        final EventNotification notification = (EventNotification) this.presenter.getValue();
        final EventNotification.Builder builder =
                notification == null ? EventNotification.builder() : notification.toBuilder();

        presenter.call(builder
                .setFilterParameters(filter)
                .setEvents(events)
                .setThrowableAtEnd(null)
                .setThrowableAtStart(null)
                .build());
    }
}
