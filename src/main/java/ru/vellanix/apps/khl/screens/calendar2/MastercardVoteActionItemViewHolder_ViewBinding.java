/*
 * Binds the row's button into mButton of the given holder, throwing if no Button with that id
 * exists, and nulls the field on unbind.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class MastercardVoteActionItemViewHolder_ViewBinding implements Unbinder {
  private MastercardVoteActionItemViewHolder target;

  public MastercardVoteActionItemViewHolder_ViewBinding(MastercardVoteActionItemViewHolder target,
      View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    MastercardVoteActionItemViewHolder target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
  }
}
