/*
 * Builds the feed row for a single event from a CalendarEventView created in code rather than
 * inflated. create sizes it to the full parent width and the calendar item height, and bind passes
 * the event to the view with both flags false.
 */
package ru.vellanix.apps.khl.screens.feed;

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

    /* package */ void bind(Event event) {
        ((CalendarEventView) itemView).bindToGame(event, false, false);
    }

    static EventViewHolder create(@NonNull ViewGroup parent) {
        View eventView = new CalendarEventView(parent.getContext());
        int height = (int) parent.getResources().getDimension(R.dimen.calendar_item_height);
        eventView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new EventViewHolder(eventView);
    }

}
