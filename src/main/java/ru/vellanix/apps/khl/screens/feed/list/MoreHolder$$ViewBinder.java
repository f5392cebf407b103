/*
 * Finds MoreHolder's progress wheel and plus button in the given source by resource id, stores
 * them in its fields, and clears those fields again on unbind.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;

public class MoreHolder$$ViewBinder<T extends MoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field in its message, when the id is absent from
    // the source; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.plus_btn, "field 'mPlusButton'");
    target.mPlusButton = finder.castView(view, R.id.plus_btn, "field 'mPlusButton'");
  }

  /**
   * Setting the fields to null drops the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mPlusButton = null;
  }
}
