/*
 * Wraps a CalendarDateView as a RecyclerView row: bind hands a millisecond timestamp to the view
 * to display, and cast narrows a generic holder, throwing ClassCastException for any other holder
 * type.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

final class DateViewHolder extends RecyclerView.ViewHolder {

    private final CalendarDateView mDateView;

    DateViewHolder(@NonNull ViewGroup parent) {
        super(new CalendarDateView(parent.getContext()));

        mDateView = (CalendarDateView) itemView;
    }

    void bind(long timeMs) {
        mDateView.displayDate(timeMs);
    }

    @NonNull
    static DateViewHolder cast(@NonNull RecyclerView.ViewHolder viewHolder) {
        return (DateViewHolder) viewHolder;
    }
}
