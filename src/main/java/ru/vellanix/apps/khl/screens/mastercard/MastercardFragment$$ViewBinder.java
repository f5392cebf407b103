/*
 * Connects MastercardFragment's two view fields to the views in its layout and clears them again.
 * bind looks up R.id.toolbar_layout and R.id.tab_selector in the given source, casts them to
 * ToolbarLayout and TabLayout, and stores them on the target. unbind sets both fields back to
 * null.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import com.google.android.material.tabs.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public class MastercardFragment$$ViewBinder<T extends MastercardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
    target.mToolbarLayout = finder.<ToolbarLayout>castView(view, R.id.toolbar_layout, "field 'mToolbarLayout'");
    view = finder.findRequiredView(source, R.id.tab_selector, "field 'mTabLayout'");
    target.mTabLayout = finder.<TabLayout>castView(view, R.id.tab_selector, "field 'mTabLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbarLayout = null;
    target.mTabLayout = null;
  }
}
