/*
 * Connects a PlayoffTreePairView to its inflated layout. It finds the two team rows and the score
 * view in source with type checks and the two dividers as plain views, then stores them in the
 * target's fields. bindPair and onLayout on the target work through these fields, so binding has
 * to finish before either runs. unbind nulls all five fields and throws on a repeated call.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.game.SmallScoreView;
import ru.mirerix.khl.R;

public final class PlayoffTreePairView_ViewBinding implements Unbinder {
  private PlayoffTreePairView target;

  public PlayoffTreePairView_ViewBinding(PlayoffTreePairView target, View source) {
    this.target = target;

    target.mTeamAView = Utils.findRequiredViewAsType(source, R.id.team_1, "field 'mTeamAView'", PlayoffTreeTeamView.class);
    target.mTeamBView = Utils.findRequiredViewAsType(source, R.id.team_2, "field 'mTeamBView'", PlayoffTreeTeamView.class);
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'mScoreView'", SmallScoreView.class);
    target.mTopDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDivider'");
    target.mBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mBottomDivider'");
  }

  @Override
  public void unbind() {
    PlayoffTreePairView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTeamAView = null;
    target.mTeamBView = null;
    target.mScoreView = null;
    target.mTopDivider = null;
    target.mBottomDivider = null;
  }
}
