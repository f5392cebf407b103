/*
 * Binds the list fragment's RecyclerView, progress view and error messenger from the inflated
 * layout, and sets them to null on unbind(). The progress view is taken as a plain View, with no
 * type check. Clearing the target first makes a second unbind() throw IllegalStateException, which
 * fits the fragment calling unbind once per view.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class SubscriptionsListFragment_ViewBinding implements Unbinder {
  private SubscriptionsListFragment target;

  public SubscriptionsListFragment_ViewBinding(SubscriptionsListFragment target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
  }

  @Override
  public void unbind() {
    SubscriptionsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mProgress = null;
    target.mErrorMessenger = null;
  }
}
