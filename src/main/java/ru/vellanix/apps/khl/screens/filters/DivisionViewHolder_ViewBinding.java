/*
 * Looks up the required name TextView for a division holder, and unbind clears it. Unbinding twice
 * throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

import butterknife.internal.Utils;

public class DivisionViewHolder_ViewBinding implements Unbinder {
  private DivisionViewHolder target;

  public DivisionViewHolder_ViewBinding(DivisionViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    DivisionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
