/*
 * Binds the prizes view holder's title field: it looks up the view with id title, casts it to the
 * field type and assigns it, and unbind clears that reference. A missing view makes
 * findRequiredView fail, with the quoted field name in its message.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class PrizesViewHolder$$ViewBinder<T extends PrizesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference lets the inflated view be released when the holder is unbound.
    target.mTitleTextView = null;
  }
}
