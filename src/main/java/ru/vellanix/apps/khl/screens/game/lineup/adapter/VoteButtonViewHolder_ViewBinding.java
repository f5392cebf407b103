/*
 * Fills the vote holder's button field from the inflated view by id and expected type, and nulls
 * that field again on unbind.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class VoteButtonViewHolder_ViewBinding implements Unbinder {
  private VoteButtonViewHolder target;

  public VoteButtonViewHolder_ViewBinding(VoteButtonViewHolder target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    VoteButtonViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
  }
}
