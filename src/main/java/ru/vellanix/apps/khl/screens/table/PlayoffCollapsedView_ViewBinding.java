/*
 * Connects a PlayoffCollapsedView to its inflated layout. The constructor finds the two team-title
 * views and the two score views inside source, then loads two background drawables from source's
 * context into the target's fields. unbind later clears the view fields. Inflation must happen
 * before this runs, since each required lookup throws when its id is missing or the view has
 * another type.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class PlayoffCollapsedView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks this binding as cleared.
   */
  private PlayoffCollapsedView target;

  public PlayoffCollapsedView_ViewBinding(PlayoffCollapsedView target, View source) {
    this.target = target;

    target.mLeftTitleTextView = Utils.findRequiredViewAsType(source, R.id.left_team_title, "field 'mLeftTitleTextView'", TextView.class);
    target.mLeftScoreTextView = Utils.findRequiredViewAsType(source, R.id.left_score, "field 'mLeftScoreTextView'", FontTextView.class);
    target.mRightTitleTextView = Utils.findRequiredViewAsType(source, R.id.right_team_title, "field 'mRightTitleTextView'", TextView.class);
    target.mRightScoreTextView = Utils.findRequiredViewAsType(source, R.id.right_score, "field 'mRightScoreTextView'", FontTextView.class);

    Context context = source.getContext();
    // Both backgrounds come from the source view's context, so they follow that context's
    // resources.
    target.mDefaultBackground = ContextCompat.getDrawable(context, R.drawable.playoff_collapsed_background);
    target.mOverlineBackground = ContextCompat.getDrawable(context, R.drawable.playoff_collapsed_overline_background);
  }

  @Override
  public void unbind() {
    PlayoffCollapsedView target = this.target;
    // unbind may run only once. The target is read and nulled first, so a second call sees null
    // and throws. Only the four view fields are cleared; the drawables stay on the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftTitleTextView = null;
    target.mLeftScoreTextView = null;
    target.mRightTitleTextView = null;
    target.mRightScoreTextView = null;
  }
}
