/*
 * Binds HeadToHeadView's number and label views by id and clears them on unbind. Construction
 * fails if either view is missing or is not a TextView. A second unbind throws because the first
 * call drops the target reference.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class HeadToHeadView_ViewBinding implements Unbinder {
    private HeadToHeadView target;

    @Override
    public void unbind() {
        HeadToHeadView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mCounterTextView = null;
            target.mCounterRightTextView = null;
        }
    }

    public HeadToHeadView_ViewBinding(HeadToHeadView target, View source) {
        this.target = target;
        target.mCounterTextView = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mCounterTextView'", TextView.class);
        target.mCounterRightTextView = Utils.findRequiredViewAsType(source, R.id.counter_right, "field 'mCounterRightTextView'", TextView.class);
    }
}
