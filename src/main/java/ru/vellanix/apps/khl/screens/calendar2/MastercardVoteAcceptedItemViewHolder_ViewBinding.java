/*
 * On construction, puts the layout's button view into the holder's mButton field, failing if that
 * view is missing or isn't a Button; unbind clears the field again.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class MastercardVoteAcceptedItemViewHolder_ViewBinding implements Unbinder {
  private MastercardVoteAcceptedItemViewHolder target;

  public MastercardVoteAcceptedItemViewHolder_ViewBinding(MastercardVoteAcceptedItemViewHolder target,
      View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    MastercardVoteAcceptedItemViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
  }
}
