/*
 * ButterKnife Unbinder for ClubsFragment. The constructor finds the recycler, conference selector,
 * error view and toolbar layout in the fragment's view and assigns them to its fields, and unbind
 * sets them back to null. ClubsFragment stores this object in binding and calls unbind from
 * onDestroyView.
 */
package ru.vellanix.apps.khl.screens.clubs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public class ClubsFragment_ViewBinding implements Unbinder {

    private ClubsFragment target;

    @Override
    public void unbind() {
        final ClubsFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind throws instead of doing nothing.
        this.target = null;

        target.mContentView = null;
        target.mConferenceSelector = null;
        target.mErrorMessenger = null;
        target.mToolbarLayout = null;
    }

    public ClubsFragment_ViewBinding(ClubsFragment target, View source) {
        this.target = target;

        // Each lookup fails as soon as the layout lacks the id or holds a view of a different
        // type, so a layout mismatch shows up when the view is created.
        target.mContentView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clubs_content_view, "field 'mContentView'", RecyclerView.class);
        target.mConferenceSelector = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.conference_selector, "field 'mConferenceSelector'", SelectorLinearLayout.class);
        target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
        target.mToolbarLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    }
}
