/*
 * Assigns ClubCalendar's list, error messenger and progress views from its layout, failing with
 * the quoted description if an id is missing or has the wrong type, and clears them again on
 * unbind.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

public class ClubCalendar_ViewBinding implements Unbinder {
    private ClubCalendar target;

    public ClubCalendar_ViewBinding(ClubCalendar target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    }

    @Override
    public void unbind() {
        ClubCalendar target = this.target;
        // Unbinding twice throws; afterwards the fragment's view fields are null, which
        // ClubCalendar checks before it touches mProgress, mErrorMessenger or mContentView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mErrorMessenger = null;
        target.mProgress = null;
    }
}
