/*
 * Fills the title, both value texts and both progress bars of a StatisticalIndicatorViewHolder
 * from its row view, and nulls them on unbind. All five lookups are required, so a layout that
 * lacks any of these ids, or holds the wrong class for one, fails here, before the holder's
 * constructor sets the bar maxima.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class StatisticalIndicatorViewHolder_ViewBinding implements Unbinder {
  private StatisticalIndicatorViewHolder target;

  public StatisticalIndicatorViewHolder_ViewBinding(StatisticalIndicatorViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLeftValue = Utils.findRequiredViewAsType(source, R.id.left_value, "field 'mLeftValue'", TextView.class);
    target.mRightValue = Utils.findRequiredViewAsType(source, R.id.right_value, "field 'mRightValue'", TextView.class);
    target.mLeftProgress = Utils.findRequiredViewAsType(source, R.id.left_progress_view, "field 'mLeftProgress'", ProgressBar.class);
    target.mRightProgress = Utils.findRequiredViewAsType(source, R.id.right_progress_view, "field 'mRightProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StatisticalIndicatorViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLeftValue = null;
    target.mRightValue = null;
    target.mLeftProgress = null;
    target.mRightProgress = null;
  }
}
