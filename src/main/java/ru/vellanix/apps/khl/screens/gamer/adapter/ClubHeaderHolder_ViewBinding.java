/*
 * Performs the ButterKnife view lookup for ClubHeaderHolder. The constructor fills mTitle and
 * mButton from the row, and unbind clears both fields and the target.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ClubHeaderHolder_ViewBinding implements Unbinder {
  private ClubHeaderHolder target;

  public ClubHeaderHolder_ViewBinding(ClubHeaderHolder target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the id is missing from the
    // layout or the view has a different type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mButton = Utils.findRequiredView(source, R.id.toggle_button, "field 'mButton'");
  }

  @Override
  public void unbind() {
    ClubHeaderHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mButton = null;
  }
}
