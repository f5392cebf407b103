/*
 * Binds and releases the delegate's three view fields. The constructor finds each by id in the
 * source view and fails if one is missing or has the wrong type; unbind sets them back to null.
 * Only the first unbind succeeds.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class LineUpViewDelegate_ViewBinding implements Unbinder {
    private LineUpViewDelegate target;

    public LineUpViewDelegate_ViewBinding(LineUpViewDelegate target, View source) {
        this.target = target;

        target.mScoreView = Utils.findRequiredViewAsType(source, R.id.game_score, "field 'mScoreView'", CalendarEventView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mContentView'", RecyclerView.class);
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    }

    @Override
    public void unbind() {
        LineUpViewDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the check above rejects every later call.
        this.target = null;

        target.mScoreView = null;
        target.mContentView = null;
        target.mErrorMessenger = null;
    }
}
