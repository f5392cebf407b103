/*
 * Holder for one event row. It creates a CalendarEventView at full width and a fixed height from
 * resources, binds the event and highlight flag to it, and on click reports itself to the listener
 * passed in bind. recycle clears both the listener and the click handler, so a recycled view keeps
 * no reference to the adapter.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recycling.Recyclable;

import recyclerview.ViewHolderBoundListener;

import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.mirerix.khl.R;

final class EventViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    private final View.OnClickListener clickListener;
    private final CalendarEventView eventView;
    private ViewHolderBoundListener listener;

    EventViewHolder(ViewGroup parent) {
        super(createEventView(parent));
        // One click listener instance is made per holder and reused on every bind.
        clickListener = this::onItemClicked;
        eventView = (CalendarEventView) itemView;
    }

    private static View createEventView(ViewGroup parent) {
        CalendarEventView view = new CalendarEventView(parent.getContext());
        int height = (int) parent.getResources().getDimension(R.dimen.calendar_item_height);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private void onItemClicked(View v) {
        // listener is set in bind together with the click handler and cleared together with it in
        // recycle, so a click reaches here only while the holder is bound.
        listener.onViewHolderBound(this);
    }

    @Override
    public void recycle() {
        listener = null;
        itemView.setOnClickListener(null);
    }

    void bind(EventItem item, ViewHolderBoundListener presenter) {
        eventView.bindToGame(item.getEvent(), false, item.isHighlighted());
        listener = presenter;
        itemView.setOnClickListener(clickListener);
    }
}
