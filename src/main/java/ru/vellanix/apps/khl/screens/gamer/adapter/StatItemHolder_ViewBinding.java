/*
 * Fills StatItemHolder's mName and mCircle views from a row view and can clear them again.
 * Construction fills the fields, and unbind then empties them exactly once.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.StatCircle;
import ru.mirerix.khl.R;

public final class StatItemHolder_ViewBinding implements Unbinder {
  private StatItemHolder target;

  public StatItemHolder_ViewBinding(StatItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class, so a
    // layout mismatch fails here, not at first use.
    target.mName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCircle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.circle, "field 'mCircle'", StatCircle.class);
  }

  @Override
  public void unbind() {
    StatItemHolder target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mCircle = null;
  }
}
