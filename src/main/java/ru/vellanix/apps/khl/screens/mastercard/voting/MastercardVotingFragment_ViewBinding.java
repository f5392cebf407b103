/*
 * Fills the fragment's four view fields from the inflated layout and fails at once when an id is
 * missing or has the wrong type; unbind clears the fields again.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardVotingFragment_ViewBinding implements Unbinder {
  private MastercardVotingFragment target;

  public MastercardVotingFragment_ViewBinding(MastercardVotingFragment target, View source) {
    this.target = target;

    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
  }

  @Override
  public void unbind() {
    MastercardVotingFragment target = this.target;
    // Because target is nulled on the first unbind, a second call throws; the fragment unbinds
    // once per view and then drops the binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayout = null;
    target.mContentView = null;
    target.mProgress = null;
    target.mErrorMessenger = null;
  }
}
