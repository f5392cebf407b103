/*
 * Binds and clears the text view of a DateItemViewHolder, failing early if the view is missing
 * from the layout.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class DateItemViewHolder_ViewBinding implements Unbinder {
  private DateItemViewHolder target;

  @Override
  public void unbind() {
    DateItemViewHolder target = this.target;
    // A second unbind throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }

  public DateItemViewHolder_ViewBinding(DateItemViewHolder target, View source) {
    this.target = target;

    target.mTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }
}
