/*
 * Binds HeadViewHolder's title field to the R.id.title view found in the source and casts it to
 * TextView; unbind sets the field back to null.
 */
package ru.vellanix.apps.khl.screens.mastercard.prizes;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class HeadViewHolder$$ViewBinder<T extends HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.<TextView>castView(view, R.id.title, "field 'mTitleTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleTextView = null;
  }
}
