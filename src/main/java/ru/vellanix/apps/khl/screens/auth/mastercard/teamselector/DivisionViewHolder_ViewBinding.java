/*
 * Wires the division header's view fields from the inflated row and clears them on unbind. Only
 * the first name is required, so a layout without it fails at bind time. The second name and the
 * conference name are optional, and the dividers are looked up plainly, so those fields may stay
 * null, which is why the holder null-checks them.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class DivisionViewHolder_ViewBinding implements Unbinder {
  private DivisionViewHolder target;

  public DivisionViewHolder_ViewBinding(DivisionViewHolder target, View source) {
    this.target = target;

    target.mName1 = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName1'", TextView.class);
    target.mName2 = Utils.findOptionalViewAsType(source, R.id.name2, "field 'mName2'", TextView.class);
    target.mConferenceName = Utils.findOptionalViewAsType(source, R.id.conference_name, "field 'mConferenceName'", TextView.class);
    target.mName1LeftDivider = source.findViewById(R.id.name1_left_divider);
    target.mName2LeftDivider = source.findViewById(R.id.name2_left_divider);
  }

  @Override
  public void unbind() {
    DivisionViewHolder target = this.target;
    // unbind works once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName1 = null;
    target.mName2 = null;
    target.mConferenceName = null;
    target.mName1LeftDivider = null;
    target.mName2LeftDivider = null;
  }
}
