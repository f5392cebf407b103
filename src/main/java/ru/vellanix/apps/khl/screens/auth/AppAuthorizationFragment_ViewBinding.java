/*
 * Finds each of the fragment's required views by id and assigns them to its fields, and sends
 * clicks on the skip view to onSkip. unbind nulls those fields and removes the click listener, and
 * it may run only once.
 */
package ru.vellanix.apps.khl.screens.auth;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class AppAuthorizationFragment_ViewBinding implements Unbinder {
  private AppAuthorizationFragment target;

  private View skipButtonView;

  public AppAuthorizationFragment_ViewBinding(final AppAuthorizationFragment fragment, View source) {
    this.target = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_skip, "field 'mToolbarSkipButton' and method 'onSkip'");
    fragment.mToolbarSkipButton = view;
    skipButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onSkip is not called twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onSkip();
      }
    });
    fragment.mFragmentLayout = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mFragmentLayout'", FrameLayout.class);
    fragment.mLoaderView = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoaderView'", ProgressWheel.class);
    fragment.mLoaderLayout = Utils.findRequiredView(source, R.id.loader_layout, "field 'mLoaderLayout'");
    fragment.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
  }

  @Override
  public void unbind() {
    AppAuthorizationFragment target = this.target;
    // A second unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarSkipButton = null;
    target.mFragmentLayout = null;
    target.mLoaderView = null;
    target.mLoaderLayout = null;
    target.mToolbarLayout = null;

    // The listener is removed so that the view no longer holds a reference to the fragment.
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
