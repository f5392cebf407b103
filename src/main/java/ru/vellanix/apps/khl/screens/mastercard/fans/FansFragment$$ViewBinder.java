/*
 * Binds each of the fragment's seven view fields to a required view found by id in the given
 * source and wires the join button to onAuthBtnClick. Five fields go through castView to their
 * declared types, while the two auth hint fields take the found View as is. unbind nulls the same
 * seven fields, so the target keeps no references to views after its view is gone. The click
 * listener is not cleared there because the button has no field.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class FansFragment$$ViewBinder<T extends ru.vellanix.apps.khl.screens.mastercard.fans.FansFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.tab_selector, "field 'mTabSelector'");
    target.mTabSelector = finder.castView(view, R.id.tab_selector, "field 'mTabSelector'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.empty_text, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.error_messenger, "field 'mErrorMessenger'");
    target.mErrorMessenger = finder.castView(view, R.id.error_messenger, "field 'mErrorMessenger'");
    view = finder.findRequiredView(source, R.id.auth_hint, "field 'mAuthHint'");
    // The auth hint fields are declared as plain View, so no cast is applied.
    target.mAuthHint = view;
    view = finder.findRequiredView(source, R.id.auth_hint_background, "field 'mAuthHintBackground'");
    target.mAuthHintBackground = view;
    view = finder.findRequiredView(source, R.id.join_btn, "method 'onAuthBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onAuthBtnClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The fragment's updateUiState checks mContentView for null, so after this it skips all view
    // work.
    target.mContentView = null;
    target.mTabSelector = null;
    target.mProgress = null;
    target.mEmptyText = null;
    target.mErrorMessenger = null;
    target.mAuthHint = null;
    target.mAuthHintBackground = null;
  }
}
