/*
 * Shows a progress wheel for the calendar list. Construction inflates the layout into this view,
 * binds the wheel, and sets its margins and centering. setVisible then starts or stops the spin.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;

final class CalendarProgressView extends FrameLayout {

    @Bind(R.id.loader) protected ProgressWheel mProgressWheel;

    {
        // Instance initializers run right after the super constructor in every constructor, so
        // init runs once, with the context already set, whichever constructor is used.
        init();
    }

    public CalendarProgressView(Context context) {

        super(context);
    }

    public CalendarProgressView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public CalendarProgressView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.calendar_progress_view, this, true);
        ButterKnife.bind(this);
        int padding = (int)getResources().getDimension(R.dimen.calendar_item_vertical_margin);
        // The cast holds because the wheel was inflated into this FrameLayout; the dimension is
        // truncated to int and halved for the bottom, e.g. 24.5 gives 24 top and 12 bottom.
        FrameLayout.LayoutParams lp = (LayoutParams)mProgressWheel.getLayoutParams();
        lp.topMargin = padding;
        lp.bottomMargin = padding / 2;
        lp.gravity = Gravity.CENTER;
    }

    /**
     * Only starts or stops the spin; the view's own visibility is left unchanged.
     */
    public void setVisible(boolean visible) {

        if (visible) {
            mProgressWheel.spin();
        } else {
            mProgressWheel.stopSpinning();
        }
    }
}
