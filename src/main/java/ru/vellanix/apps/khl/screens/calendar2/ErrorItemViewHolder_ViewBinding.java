/*
 * Fills the single text field of ErrorItemViewHolder from the view with id text, and clears it
 * again in unbind. The target reference also records whether the binding is still live.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ErrorItemViewHolder_ViewBinding implements Unbinder {
  private ErrorItemViewHolder target;

  public ErrorItemViewHolder_ViewBinding(ErrorItemViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override // butterknife.Unbinder
  public void unbind() {
    ErrorItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.mTextView = null;
    }
  }
}
