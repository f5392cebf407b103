/*
 * Connects the calendar fragment's annotated view fields to the views of its inflated layout, and
 * disconnects them again. bind looks up each id in source and fails with the quoted field name if
 * the view is absent. It then casts the view to the field's type; unbind nulls the same six
 * fields.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.Toolbar;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

public class AppCalendarFragment$$ViewBinder<T extends ru.vellanix.apps.khl.screens.calendar.AppCalendarFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.content_view, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.selector, "field 'mSelectorView'");
        target.mSelectorView = finder.castView(view, R.id.selector, "field 'mSelectorView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.loader, "field 'mProgressWheel'");
        target.mProgressWheel = finder.castView(view, R.id.loader, "field 'mProgressWheel'");
        view = finder.findRequiredView(source, R.id.error_messenger, "field 'mErrorMessenger'");
        target.mErrorMessenger = finder.castView(view, R.id.error_messenger, "field 'mErrorMessenger'");
        // mNoElementsView is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.no_elements_text, "field 'mNoElementsView'");
        target.mNoElementsView = view;
    }

    @Override
    public void unbind(T target) {
        // After this, the fragment's null checks on these fields, as in showProgress and setItems,
        // skip view work until bind runs again.
        target.mContentView = null;
        target.mSelectorView = null;
        target.mToolbar = null;
        target.mProgressWheel = null;
        target.mErrorMessenger = null;
        target.mNoElementsView = null;
    }
}
