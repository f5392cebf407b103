/*
 * Holds one calendar row whose item view must be a CalendarEventView; bind fills it with an event
 * and the score-visibility flag, and reports taps on the row, as this holder, to the given
 * listener.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

class CalendarItemHolder extends RecyclerView.ViewHolder {

    CalendarItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    void bind(Event item, boolean scoreVisible,
                              final OnViewHolderClickListener itemClick) {
        ((CalendarEventView) itemView).bindToGame(item, false, scoreVisible);
        itemView.setOnClickListener(v -> itemClick.onClick(this));
    }
}
