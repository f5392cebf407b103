/*
 * Connects a PlayoffTreeFinalView to its inflated layout by finding the two logo views, the two
 * score views and the divider text in source and storing them in the target's fields. Each lookup
 * checks both the id and the view type, so a layout that lacks one of these fails at construction
 * instead of later in bindPair. unbind nulls all five fields once, and a second call throws.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class PlayoffTreeFinalView_ViewBinding implements Unbinder {
  private PlayoffTreeFinalView target;

  public PlayoffTreeFinalView_ViewBinding(PlayoffTreeFinalView target, View source) {
    // The target is kept only so unbind knows whose fields to clear.
    this.target = target;

    target.mLeftTeamLogo = Utils.findRequiredViewAsType(source, R.id.left_team_logo, "field 'mLeftTeamLogo'", SimpleDraweeView.class);
    target.mRightTeamLogo = Utils.findRequiredViewAsType(source, R.id.right_team_logo, "field 'mRightTeamLogo'", SimpleDraweeView.class);
    target.mLeftScoreTextView = Utils.findRequiredViewAsType(source, R.id.left_score, "field 'mLeftScoreTextView'", FontTextView.class);
    target.mRightScoreTextView = Utils.findRequiredViewAsType(source, R.id.right_score, "field 'mRightScoreTextView'", FontTextView.class);
    target.mScoreDividerTextView = Utils.findRequiredViewAsType(source, R.id.score_divider, "field 'mScoreDividerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayoffTreeFinalView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftTeamLogo = null;
    target.mRightTeamLogo = null;
    target.mLeftScoreTextView = null;
    target.mRightScoreTextView = null;
    target.mScoreDividerTextView = null;
  }
}
