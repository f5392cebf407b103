/*
 * Looks up the six child views of a SmallEventView by id, stores them in its fields, and nulls
 * them again on unbind. Every lookup is required except the top divider, which is optional and may
 * be left null. A required id that is missing from the layout, or that belongs to the wrong view
 * class, makes the constructor fail.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.game.SmallScoreView;
import ru.mirerix.khl.R;

public final class SmallEventView_ViewBinding implements Unbinder {
  private SmallEventView target;

  public SmallEventView_ViewBinding(SmallEventView target, View source) {
    this.target = target;

    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.score_layout, "field 'mScoreView'", SmallScoreView.class);
    // The divider is the only optional binding in this class.
    target.mTopDividerView = Utils.findOptionalViewAsType(source, R.id.top_divider, "field 'mTopDividerView'", View.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
    target.mLeftTeamLogoView = Utils.findRequiredViewAsType(source, R.id.left_team_logo, "field 'mLeftTeamLogoView'", SimpleDraweeView.class);
    target.mRightTeamLogoView = Utils.findRequiredViewAsType(source, R.id.right_team_logo, "field 'mRightTeamLogoView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SmallEventView target = this.target;
    // The target reference is cleared before the fields, so any later unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreView = null;
    target.mTopDividerView = null;
    target.mDateTextView = null;
    target.mNameTextView = null;
    target.mLeftTeamLogoView = null;
    target.mRightTeamLogoView = null;
  }
}
