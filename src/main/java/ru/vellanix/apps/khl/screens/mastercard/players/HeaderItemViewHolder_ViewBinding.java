/*
 * Connects HeaderItemViewHolder to its row layout: the constructor looks up the required text view
 * and stores it in the holder, and unbind clears that reference exactly once.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class HeaderItemViewHolder_ViewBinding implements Unbinder {
  private HeaderItemViewHolder target;

  public HeaderItemViewHolder_ViewBinding(HeaderItemViewHolder target, View source) {
    this.target = target;

    target.mTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderItemViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
