/*
 * Shows an Event as a feed row by wrapping a CalendarEventView that is built in code rather than
 * inflated from a layout; create sizes it to the parent's full width and a fixed height, and bind
 * hands the event to that view.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;

final class EventViewHolder extends AbstractViewHolder {

    private EventViewHolder(View itemView) {
        super(itemView);
    }

    void bind(Event event) {
        ((CalendarEventView) itemView).bindToGame(event, false, false);
    }

    static EventViewHolder create(@NonNull ViewGroup parent) {
        View eventView = new CalendarEventView(parent.getContext());
        // getDimension returns pixels as a float and the cast truncates, so 88.5 becomes 88.
        int height = ((int) parent.getResources().getDimension(R.dimen.calendar_item_height));
        eventView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        return new EventViewHolder(eventView);
    }
}
