/*
 * Lays out two small event views side by side with a thin dotted divider between them, and fills
 * them from a pair of events. The three children are added once in the constructor, in left,
 * divider, right order. bind only updates the existing event views.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import ru.vellanix.apps.khl.model.Event;
import ru.mirerix.khl.R;

final class SmallEventsPairView extends LinearLayout {
    private SmallEventView leftEventView;
    private SmallEventView rightEventView;

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.white_dot_divider_vertical);
        // 1 dp converted to pixels and truncated: 2.625 px on a density of 2.625 becomes 2. The
        // divider uses the same height as the event views so it spans the whole row.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.f, getResources().getDisplayMetrics());
        int height = (int) getResources().getDimension(R.dimen.game_small_event_size);
        LinearLayout.LayoutParams params = new LayoutParams(width, height);
        view.setLayoutParams(params);
        addView(view);
    }

    private SmallEventView createEventView() {
        SmallEventView eventView = new SmallEventView(getContext());
        int height = (int) getResources().getDimension(R.dimen.game_small_event_size);
        // Zero width with weight 1 makes the two event views split the remaining width equally.
        // For example, a 361 px row with a 1 px divider gives each view 180 px.
        LinearLayout.LayoutParams params = new LayoutParams(0, height);
        params.weight = 1f;
        eventView.setLayoutParams(params);
        addView(eventView);
        return eventView;
    }

    private void setEvents(Event leftEvent, Event rightEvent) {
        leftEventView.bind(leftEvent);
        rightEventView.bind(rightEvent);
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);
        leftEventView = createEventView();
        addDivider();
        rightEventView = createEventView();
    }

    /**
     * Only androidx Pair values are handled, and other data is ignored. Both elements are cast to
     * Event, so a pair holding anything else throws ClassCastException.
     */
    public void bind(Object data) {
        if (data instanceof Pair) {
            Pair pair = (Pair) data;
            setEvents((Event) pair.first, (Event) pair.second);
        }
    }

    /**
     * Applies the same top divider visibility to both halves.
     */
    public void setEventsActivated(boolean eventsActivated) {
        leftEventView.setTopDividerVisible(eventsActivated);
        rightEventView.setTopDividerVisible(eventsActivated);
    }

    public SmallEventsPairView(Context context) {
        super(context);
        initViews();
    }
}
