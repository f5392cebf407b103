/*
 * Implements ButterKnife's ViewBinder for PlayersFragment. bind looks up each required view by its
 * resource id in the given source, casts it to the target field's type and stores it, then
 * attaches a click handler to the join button that calls onAuthBtnClick. unbind clears the stored
 * view fields again.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class PlayersFragment$$ViewBinder<T extends ru.vellanix.apps.khl.screens.mastercard.players.PlayersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is missing from the
    // source, so every listed view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.tab_selector, "field 'mTabSelector'");
    target.mTabSelector = finder.castView(view, R.id.tab_selector, "field 'mTabSelector'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.empty_text, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.error_messenger, "field 'mErrorMessenger'");
    target.mErrorMessenger = finder.castView(view, R.id.error_messenger, "field 'mErrorMessenger'");
    view = finder.findRequiredView(source, R.id.auth_hint, "field 'mAuthHint'");
    // The field is a plain View, so no cast is needed.
    target.mAuthHint = view;
    view = finder.findRequiredView(source, R.id.auth_hint_background, "field 'mAuthHintBackground'");
    target.mAuthHintBackground = view;
    view = finder.findRequiredView(source, R.id.join_btn, "method 'onAuthBtnClick'");
    // The debouncing listener drops repeat clicks that arrive in quick succession before they
    // reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAuthBtnClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set on the join button stays on that view.
   */
  @Override public void unbind(T target) {
    target.mContentView = null;
    target.mSearchView = null;
    target.mTabSelector = null;
    target.mProgress = null;
    target.mEmptyText = null;
    target.mErrorMessenger = null;
    target.mAuthHint = null;
    target.mAuthHintBackground = null;
  }
}
