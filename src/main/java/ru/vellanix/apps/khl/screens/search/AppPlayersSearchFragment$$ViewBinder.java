/*
 * Binds the search fragment's seven view fields from its layout and wires the clear button's
 * clicks to onClear. Each view is required, so a missing id fails at bind time. unbind nulls every
 * field again.
 */
package ru.vellanix.apps.khl.screens.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class AppPlayersSearchFragment$$ViewBinder<T extends AppPlayersSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clear_button, "field 'mClearButton' and method 'onClear'");
    target.mClearButton = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so one tap burst
    // calls onClear once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClear();
        }
      });
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.loader, "field 'mProgressWheel'");
    target.mProgressWheel = finder.castView(view, R.id.loader, "field 'mProgressWheel'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyView'");
    // mClearButton and mEmptyView are declared as plain View, so they are assigned without a cast.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.error_messenger, "field 'mErrorMessenger'");
    target.mErrorMessenger = finder.castView(view, R.id.error_messenger, "field 'mErrorMessenger'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
    target.mToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mToolbarLayout'");
  }

  @Override
  public void unbind(T target) {
    // After this, fragment code that can still run, such as request callbacks, has to null-check
    // these fields.
    target.mClearButton = null;
    target.mContentView = null;
    target.mSearchView = null;
    target.mProgressWheel = null;
    target.mEmptyView = null;
    target.mErrorMessenger = null;
    target.mToolbarLayout = null;
  }
}
