/*
 * Row holder for one event. It builds a CalendarEventView of fixed height, and bind draws the
 * event and attaches a click listener that reports this holder to the adapter's callback. unbind
 * clears both the callback and the view's listener, so clicks reach the adapter only between bind
 * and unbind.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;

final class CalendarEventHolder extends RecyclerView.ViewHolder implements Bindable {

    private OnViewHolderClickListener mHolderClickListener;

    /**
     * Created once per holder and reused on every bind; it reads mHolderClickListener when the
     * click happens, so it always uses the callback from the latest bind.
     */
    private View.OnClickListener mClickListener = (view) -> {
        mHolderClickListener.onClick(this);
    };

    private final CalendarEventView mView;

    CalendarEventHolder(ViewGroup parent) {
        super(createView(parent));
        mView = (CalendarEventView) itemView;
    }

    void bind(EventItem eventItem, OnViewHolderClickListener holderClickListener) {
        mView.bindToGame(eventItem.getEvent(), false, eventItem.isHighlighted());
        mHolderClickListener = holderClickListener;
        itemView.setOnClickListener(mClickListener);
    }

    @Override
    public void unbind() {
        mHolderClickListener = null;
        itemView.setOnClickListener(null);
    }

    private static View createView(ViewGroup parent) {
        final View v = new CalendarEventView(parent.getContext());
        // Every event row gets the same height from the calendar_item_height dimension and spans
        // the parent's full width.
        final int height = (int) parent.getResources().getDimension(R.dimen.calendar_item_height);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return v;
    }
}
