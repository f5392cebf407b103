/*
 * Fills TableTitleHolder's four view fields by id from the item view and clears them on unbind;
 * ButterKnife.bind in the holder's constructor locates this class for TableTitleHolder. Each
 * lookup is required, so a layout missing any of the four ids fails while binding. A second unbind
 * throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public class TableTitleHolder_ViewBinding implements Unbinder {
  private TableTitleHolder target;

  public TableTitleHolder_ViewBinding(TableTitleHolder target, View source) {
    this.target = target;

    target.mTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mButton = butterknife.internal.Utils.findRequiredView(source, R.id.toggle_button, "field 'mButton'");
    target.mLeftDivider = butterknife.internal.Utils.findRequiredView(source, R.id.left_divider, "field 'mLeftDivider'");
    target.mRightDivider = butterknife.internal.Utils.findRequiredView(source, R.id.right_divider, "field 'mRightDivider'");
  }

  @Override
  public void unbind() {
    TableTitleHolder target = this.target;
    // Clearing target marks the binding as spent; a repeat call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mButton = null;
    target.mLeftDivider = null;
    target.mRightDivider = null;
  }
}
