/*
 * Links CalendarScoreView's four annotated fields to child views found by id in the source view,
 * and clears them again on unbind. If a view is missing or has the wrong type, the lookup fails
 * with an exception naming the field.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public class CalendarScoreView_ViewBinding implements Unbinder {
    private CalendarScoreView target;

    public CalendarScoreView_ViewBinding(CalendarScoreView target, View source) {
        this.target = target;

        target.mLeftTextView = Utils.findRequiredViewAsType(source, R.id.score_left, "field 'mLeftTextView'", FontTextView.class);
        target.mDividerTextView = Utils.findRequiredViewAsType(source, R.id.score_divider, "field 'mDividerTextView'", FontTextView.class);
        target.mExtensionTextView = Utils.findRequiredViewAsType(source, R.id.score_extension, "field 'mExtensionTextView'", TextView.class);
        target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.score_right, "field 'mRightTextView'", FontTextView.class);
    }

    @Override
    public void unbind() {
        CalendarScoreView target = this.target;
        // A second unbind throws because the first one nulled target. The local copy still lets
        // the fields be cleared after that.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftTextView = null;
        target.mDividerTextView = null;
        target.mExtensionTextView = null;
        target.mRightTextView = null;
    }
}
