/*
 * Wraps a CalendarEventView as a full-width feed row whose height comes from the
 * calendar_item_height dimension, and binds one Event to it.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.mirerix.khl.R;

final class CalendarEventViewHolder extends RecyclerView.ViewHolder {

    private final CalendarEventView calendarEventView;

    void bindEvent(Event event, boolean showScore) {
        // The second argument is always false here, and the third is the negation of showScore.
        calendarEventView.bindToGame(event, false, !showScore);
    }

    CalendarEventViewHolder(ViewGroup parent) {
        super(new CalendarEventView(parent.getContext()));
        calendarEventView = (CalendarEventView) itemView;
        // getDimension returns a float in pixels, and the cast truncates it to a whole pixel count
        // for the row height.
        final int height = (int) parent.getResources().getDimension(R.dimen.calendar_item_height);
        calendarEventView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

}
