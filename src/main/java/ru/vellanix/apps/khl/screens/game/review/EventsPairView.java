/*
 * Lays out two SmallEventView halves in one horizontal row with a thin vertical divider between
 * them, building all children in code on construction. Callers pass a Pair of events through
 * display, which binds the first to the left half and the second to the right. showTopDivider
 * toggles the top divider of both halves together.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.game.shared.ObjectDisplay;

final class EventsPairView extends LinearLayout implements ObjectDisplay {

    private SmallEventView mLeftEventView;
    private SmallEventView mRightEventView;

    public EventsPairView(Context context) {
        super(context);
        init();
    }

    public EventsPairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EventsPairView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Children are added in the order left, divider, right, so the divider always sits between the
     * two halves; every constructor calls this.
     */
    private void init(){
        setOrientation(HORIZONTAL);
        mLeftEventView = addWeightView();
        addDivider();
        mRightEventView = addWeightView();
    }

    private void addDivider(){
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.white_dot_divider_vertical);

        // One density-independent pixel converted to pixels and truncated, for example 2 px at
        // density 2.0.
        int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        int height = (int) getResources().getDimension(R.dimen.game_small_event_size);
        LinearLayout.LayoutParams params = new LayoutParams(width, height);

        view.setLayoutParams(params);

        addView(view);
    }

    private SmallEventView addWeightView(){
        SmallEventView view = new SmallEventView(getContext());
        final int height = (int) getResources().getDimension(R.dimen.game_small_event_size);
        // Zero width with weight 1 makes the two halves split the width left after the divider
        // equally.
        LayoutParams params = new LayoutParams(0, height);
        params.weight = 1f;
        view.setLayoutParams(params);
        addView(view);
        return view;
    }

    public void showTopDivider(boolean show){
        mLeftEventView.setTopDividerVisible(show);
        mRightEventView.setTopDividerVisible(show);
    }

    private void displayPair(@Nullable Event left, @Nullable Event right){
        mLeftEventView.bind(left);
        mRightEventView.bind(right);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void display(Object pair) {
        // Anything that is not a Pair is ignored and leaves the previously shown events in place.
        if (pair instanceof Pair){
            Pair<Event, Event> p = (Pair<Event, Event>) pair;
            displayPair(p.first, p.second);
        }
    }
}
