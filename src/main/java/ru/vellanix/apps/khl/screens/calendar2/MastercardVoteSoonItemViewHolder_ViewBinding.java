/*
 * Looks up the row's Button by id and stores it in mButton of the holder, failing when it is
 * absent; unbind sets mButton back to null.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class MastercardVoteSoonItemViewHolder_ViewBinding implements Unbinder {
  private MastercardVoteSoonItemViewHolder target;

  public MastercardVoteSoonItemViewHolder_ViewBinding(MastercardVoteSoonItemViewHolder target,
      View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    MastercardVoteSoonItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.mButton = null;
  }
}
