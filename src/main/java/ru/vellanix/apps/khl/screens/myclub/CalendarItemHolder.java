/*
 * Calendar row holder whose item view is itself a CalendarEventView; it passes each event straight
 * to that view.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;

class CalendarItemHolder extends RecyclerView.ViewHolder {

    CalendarItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast requires the adapter to create this holder with a CalendarEventView, or binding
     * throws ClassCastException. Both boolean flags are always false.
     */
    void bind(Event event) {
        ((CalendarEventView) itemView).bindToGame(event, false, false);
    }
}
