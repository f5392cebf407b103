/*
 * Binds HeaderViewHolder. The constructor looks up the title TextView by id, failing if it is
 * absent or of another type, and resolves the regular colour from the view's context. unbind may
 * be called only once: a second call throws, and only the view reference is cleared, since the
 * colour is a plain int.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    Context context = source.getContext();
    target.mRegularTextColor = ContextCompat.getColor(context, R.color.line_up_black);
  }

  @Override
  public void unbind() {
    HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
