/*
 * Binds only the selector fragment's toolbar layout into its field and sets it to null on
 * unbind(). The target reference is dropped first, so a second unbind() call throws
 * IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionselector;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class SubscriptionSelectorFragment_ViewBinding implements Unbinder {
  private SubscriptionSelectorFragment target;

  public SubscriptionSelectorFragment_ViewBinding(SubscriptionSelectorFragment target,
      View source) {
    this.target = target;

    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
  }

  @Override
  public void unbind() {
    SubscriptionSelectorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayout = null;
  }
}
