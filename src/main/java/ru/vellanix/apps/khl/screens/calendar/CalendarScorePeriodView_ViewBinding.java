/*
 * Links a CalendarScorePeriodView to its four child views and releases them again in unbind, which
 * may run only once.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public class CalendarScorePeriodView_ViewBinding implements Unbinder {
    private CalendarScorePeriodView target;

    public CalendarScorePeriodView_ViewBinding(CalendarScorePeriodView target, View source) {
        this.target = target;

        // The base and pause views are looked up as plain Views with no type check, while the
        // other two must be TextViews.
        target.mBaseView = Utils.findRequiredView(source, R.id.score_base, "field 'mBaseView'");
        target.mCurrentTextView = Utils.findRequiredViewAsType(source, R.id.score_current, "field 'mCurrentTextView'", TextView.class);
        target.mDoneTextView = Utils.findRequiredViewAsType(source, R.id.score_done, "field 'mDoneTextView'", TextView.class);
        target.mPauseView = Utils.findRequiredView(source, R.id.score_pause, "field 'mPauseView'");
    }

    @Override
    public void unbind() {
        CalendarScorePeriodView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBaseView = null;
        target.mCurrentTextView = null;
        target.mDoneTextView = null;
        target.mPauseView = null;
    }
}
