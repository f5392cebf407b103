/*
 * Looks up the four views that TeamSelectorFragment needs in the inflated layout, stores them in
 * its fields, and clears them again on unbind. bind must run before the fragment uses any of those
 * fields. findRequiredView fails when an id is missing, and castView checks the view's type; both
 * put the field name in their message.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.Toolbar;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

public class TeamSelectorFragment$$ViewBinder<T extends TeamSelectorFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
        target.mContentView = finder.<RecyclerView>castView(view, R.id.content_view, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = view;
        view = finder.findRequiredView(source, R.id.error_messenger, "field 'mErrorMessenger'");
        target.mErrorMessenger = finder.<ErrorMessenger>castView(view, R.id.error_messenger, "field 'mErrorMessenger'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the fragment's own null checks on mProgress and mErrorMessenger
        // tell that no view is attached.
        target.mContentView = null;
        target.mProgress = null;
        target.mErrorMessenger = null;
        target.mToolbar = null;
    }
}
