/*
 * Fills three required TextView fields of the landscape division holder from the given view by id,
 * and unbind sets them back to null. A second unbind throws IllegalStateException because the
 * target has already been cleared.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

import butterknife.internal.Utils;

public class DivisionViewHolderLand_ViewBinding implements Unbinder {
  private DivisionViewHolderLand target;

  public DivisionViewHolderLand_ViewBinding(DivisionViewHolderLand target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mName2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'mName2'", TextView.class);
    target.mConferenceName = Utils.findRequiredViewAsType(source, R.id.conference_name, "field 'mConferenceName'", TextView.class);
  }

  @Override
  public void unbind() {
    DivisionViewHolderLand target = this.target;
    // The target is set to null before its fields are, so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mName2 = null;
    target.mConferenceName = null;
  }
}
