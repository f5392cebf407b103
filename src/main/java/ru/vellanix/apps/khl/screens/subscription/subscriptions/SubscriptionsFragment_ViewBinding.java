/*
 * Finds the toolbar layout and the tab selector in the inflated view and stores them in the
 * fragment's fields, and unbind() sets them back to null. Because the target is cleared first,
 * unbind() works once; a second call throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptions;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class SubscriptionsFragment_ViewBinding implements Unbinder {
  private SubscriptionsFragment target;

  public SubscriptionsFragment_ViewBinding(SubscriptionsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mSelector = Utils.findRequiredViewAsType(source, R.id.tab_selector, "field 'mSelector'", SelectorLinearLayout.class);
  }

  @Override
  public void unbind() {
    SubscriptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayout = null;
    target.mSelector = null;
  }
}
