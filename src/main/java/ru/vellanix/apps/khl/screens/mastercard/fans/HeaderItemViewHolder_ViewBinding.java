/*
 * Looks up the header's text view by id into the holder field and nulls it again on unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class HeaderItemViewHolder_ViewBinding implements Unbinder {
  private HeaderItemViewHolder target;

  @Override
  public void unbind() {
    HeaderItemViewHolder target = this.target;
    // Unbinding twice throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }

  public HeaderItemViewHolder_ViewBinding(HeaderItemViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks the text id or the view is not a TextView.
    target.mTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }
}
