/*
 * Shows one calendar event as a RecyclerView row, in a CalendarEventView that fills the list's
 * width and has a fixed height taken from a dimension resource.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;

final class EventViewHolder extends RecyclerView.ViewHolder {

    private final CalendarEventView mEventView;

    EventViewHolder(@NonNull ViewGroup parent) {
        super(new CalendarEventView(parent.getContext()));

        // getDimension returns pixels as a float, and the cast truncates it, so 56.7 px becomes a
        // height of 56.
        final int height = (int) parent.getResources().getDimension(R.dimen.calendar_item_height);
        mEventView = (CalendarEventView) itemView;
        // Set in code because the view is created directly, not inflated with layout params.
        mEventView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    void bind(@NonNull Event event) {
        mEventView.bindToGame(event, false, false);
    }

    @NonNull
    static EventViewHolder cast(@NonNull RecyclerView.ViewHolder viewHolder) {
        return (EventViewHolder) viewHolder;
    }
}
