/*
 * Connects the vote-soon holder's timer field to its view and clears it on unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class VoteSoonItemViewHolder_ViewBinding implements Unbinder {
  private VoteSoonItemViewHolder target;

  @UiThread
  public VoteSoonItemViewHolder_ViewBinding(VoteSoonItemViewHolder target, View source) {
    this.target = target;

    // The field is looked up under the button id, so that view must be a TextView or a subclass.
    target.mTimerTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button, "field 'mTimerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteSoonItemViewHolder target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimerTextView = null;
  }
}
