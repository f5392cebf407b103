/*
 * Wraps a CalendarProgressView as a RecyclerView row whose bind only switches the indicator's
 * visibility, with a cast helper that throws ClassCastException for any other holder type.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

final class ProgressViewHolder extends RecyclerView.ViewHolder {

    private final CalendarProgressView mProgressView;

    ProgressViewHolder(@NonNull ViewGroup parent) {
        super(new CalendarProgressView(parent.getContext()));

        mProgressView = (CalendarProgressView) itemView;
        // Width fills the list, and height wraps the view's own content.
        mProgressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void bind(boolean visible) {
        mProgressView.setVisible(visible);
    }

    @NonNull
    static ProgressViewHolder cast(@NonNull RecyclerView.ViewHolder viewHolder) {
        return (ProgressViewHolder) viewHolder;
    }
}
