/*
 * Finds the list, the progress view, the empty-list text and the error messenger by id and writes
 * them into the fragment's fields. unbind clears them again so the retained fragment lets go of
 * the old view hierarchy. No click listeners are installed.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class PurchaseHistoryFragment_ViewBinding implements Unbinder {
  private PurchaseHistoryFragment target;

  public PurchaseHistoryFragment_ViewBinding(PurchaseHistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent, so the layout must contain all four views.
    target.mContentView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.mProgress = butterknife.internal.Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mNoElementText = butterknife.internal.Utils.findRequiredView(source, R.id.no_elements_text, "field 'mNoElementText'");
    target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
  }

  @Override
  public void unbind() {
    PurchaseHistoryFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mProgress = null;
    target.mNoElementText = null;
    target.mErrorMessenger = null;
  }
}
