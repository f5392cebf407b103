/*
 * Binds the conference header holder's five view fields by id from its item view, and clears them
 * again on unbind. All lookups happen up front in the constructor, and unbind may run only once.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ConferenceHeaderViewHolder_ViewBinding implements Unbinder {

    private ConferenceHeaderViewHolder target;

    public ConferenceHeaderViewHolder_ViewBinding(final ConferenceHeaderViewHolder target, final View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong class fails here at
        // construction rather than later in bind().
        target.mDivisionName1 = Utils.findRequiredViewAsType(source, R.id.name, "field 'mDivisionName1'", TextView.class);
        target.mDivisionName2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'mDivisionName2'", TextView.class);
        target.mConferenceName = Utils.findRequiredViewAsType(source, R.id.conference_name, "field 'mConferenceName'", TextView.class);
        // Dividers are plain Views, so no type check is needed beyond presence.
        target.mName1LeftDivider = Utils.findRequiredView(source, R.id.name1_left_divider, "field 'mName1LeftDivider'");
        target.mName2LeftDivider = Utils.findRequiredView(source, R.id.name2_left_divider, "field 'mName2LeftDivider'");
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field nulled before clearing, so a second unbind
        // call reaches the null check and throws.
        final ConferenceHeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the holder from keeping its views reachable through them.
        target.mDivisionName1 = null;
        target.mDivisionName2 = null;
        target.mConferenceName = null;
        target.mName1LeftDivider = null;
        target.mName2LeftDivider = null;
    }
}
