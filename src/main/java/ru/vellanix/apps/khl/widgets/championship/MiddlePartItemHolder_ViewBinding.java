/*
 * Connects seven FontTextView fields of a MiddlePartItemHolder to child views of a given root
 * view, found by resource id, and later clears them. The constructor does every lookup at once,
 * and unbind nulls the same fields, which allows only one unbind per binding object.
 */
package ru.vellanix.apps.khl.widgets.championship;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.FontTextView;

public class MiddlePartItemHolder_ViewBinding implements Unbinder {
  private MiddlePartItemHolder target;

  public MiddlePartItemHolder_ViewBinding(MiddlePartItemHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup throw an error naming the field, so
    // the layout must hold all seven ids.
    target.mWins = Utils.findRequiredViewAsType(source, R.id.wins, "field 'mWins'", FontTextView.class);
    target.mOvertimeWins = Utils.findRequiredViewAsType(source, R.id.overtime_wins, "field 'mOvertimeWins'", FontTextView.class);
    target.mBullitWins = Utils.findRequiredViewAsType(source, R.id.bullit_wins, "field 'mBullitWins'", FontTextView.class);
    target.mOvertimeLosses = Utils.findRequiredViewAsType(source, R.id.overtime_losses, "field 'mOvertimeLosses'", FontTextView.class);
    target.mBullitLosses = Utils.findRequiredViewAsType(source, R.id.bullit_losses, "field 'mBullitLosses'", FontTextView.class);
    target.mLosses = Utils.findRequiredViewAsType(source, R.id.losses, "field 'mLosses'", FontTextView.class);
    target.mGoals = Utils.findRequiredViewAsType(source, R.id.goals, "field 'mGoals'", FontTextView.class);
  }

  @Override
  public void unbind() {
    MiddlePartItemHolder target = this.target;
    // A second unbind call ends here, because the first call cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing fields releases this binding's hold on the holder.
    this.target = null;

    target.mWins = null;
    target.mOvertimeWins = null;
    target.mBullitWins = null;
    target.mOvertimeLosses = null;
    target.mBullitLosses = null;
    target.mLosses = null;
    target.mGoals = null;
  }
}
