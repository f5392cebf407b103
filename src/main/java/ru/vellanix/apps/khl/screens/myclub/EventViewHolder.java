/*
 * Recycler row that shows one calendar event in a CalendarEventView as wide as the parent, with
 * its height taken from the calendar_item_height dimension.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;

final class EventViewHolder extends RecyclerView.ViewHolder {

    private final CalendarEventView mEventView;

    EventViewHolder(ViewGroup parent) {
        super(new CalendarEventView(parent.getContext()));

        mEventView = (CalendarEventView) itemView;

        // getDimension returns pixels as a float, and the cast drops the fraction.
        int height = (int) parent.getResources().getDimension(R.dimen.calendar_item_height);
        mEventView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    void bind(Event event, boolean isScoreVisible) {
        // The third argument receives the inverse of isScoreVisible, and the second argument is
        // always false here.
        mEventView.bindToGame(event, false, !isScoreVisible);
    }
}
