/*
 * Connects a WinnersFragment to its inflated layout. bind looks up six views by id through the
 * ButterKnife finder, casts each to the type of its target field and stores it. unbind sets the
 * same six fields back to null. The fragment calls bind in onViewCreated and unbind in
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

/**
 * @see WinnersFragment
 */
public class WinnersFragment$$ViewBinder<T extends WinnersFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: the quoted text names the field in the error raised when the id is
        // not in the layout.
        view = finder.findRequiredView(source, R.id.content_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.content_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tab_selector, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_selector, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
        target.mEmptyText = finder.castView(view, R.id.empty_text, "field 'mEmptyText'");
        view = finder.findRequiredView(source, R.id.error_messenger, "field 'mErrorMessenger'");
        target.mErrorMessenger = finder.castView(view, R.id.error_messenger, "field 'mErrorMessenger'");
        view = finder.findRequiredView(source, R.id.filters_layout, "field 'mFiltersLayout'");
        // The filters section is stored as a plain View, so no cast is needed.
        target.mFiltersLayout = view;
    }

    @Override
    public void unbind(final T target) {
        target.mRecyclerView = null;
        target.mTabLayout = null;
        target.mProgress = null;
        target.mEmptyText = null;
        target.mErrorMessenger = null;
        target.mFiltersLayout = null;
    }
}
