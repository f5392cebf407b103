/*
 * Connects a vote-action holder's button and timer fields to their views in the inflated row, and
 * clears them on unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class VoteActionItemViewHolder_ViewBinding implements Unbinder {
  private VoteActionItemViewHolder target;

  @UiThread
  public VoteActionItemViewHolder_ViewBinding(VoteActionItemViewHolder target, View source) {
    this.target = target;

    // The lookup throws if a view is missing or of another type, so the layout must contain both
    // ids.
    target.mButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    target.mTimerTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteActionItemViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mTimerTextView = null;
  }
}
