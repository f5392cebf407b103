/*
 * Stores the circle and name widgets of one statistic view in PlayerHolder.StatHolder. Each lookup
 * is required, and unbind clears both fields and throws if called twice.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.StatCircle;
import ru.mirerix.khl.R;

public class PlayerHolder$StatHolder_ViewBinding implements Unbinder {
  private PlayerHolder.StatHolder target;

  public PlayerHolder$StatHolder_ViewBinding(PlayerHolder.StatHolder target, View source) {
    this.target = target;

    // A view inflated from stat_item must contain both ids, or the lookup fails.
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", StatCircle.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerHolder.StatHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle = null;
    target.name = null;
  }
}
