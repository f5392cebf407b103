/*
 * ButterKnife.bind(PlayoffTreeView) locates this binder by its class name. The constructor looks
 * up each of the sixteen bracket views by id inside the given root and assigns it to the matching
 * protected field of the target. unbind later clears those fields and the stored target. Each
 * lookup is independent of the others, and a single failed lookup aborts the whole binding.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.game.SmallScoreView;
import ru.mirerix.khl.R;

public final class PlayoffTreeView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the binding as used up.
   */
  private PlayoffTreeView target;

  /**
   * view is the root to search; for PlayoffTreeView it is the view itself, because bind(this) uses
   * the target as its own source.
   */
  public PlayoffTreeView_ViewBinding(PlayoffTreeView target, View view) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. The quoted field name only feeds that error message, so a layout lacking any
    // of these ids fails at construction.
    target.mSemiFinalPair1 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.second_pair_1, "field 'mSemiFinalPair1'", PlayoffTreePairView.class);
    target.mSemiFinalPair2 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.second_pair_2, "field 'mSemiFinalPair2'", PlayoffTreePairView.class);
    target.mFinalPair = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.final_pair, "field 'mFinalPair'", PlayoffTreePairView.class);
    target.mFinalOfFinalsView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.final_of_final, "field 'mFinalOfFinalsView'", PlayoffTreeFinalView.class);
    target.mQuarterFinalTeam1 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_team_1, "field 'mQuarterFinalTeam1'", PlayoffTreeTeamView.class);
    target.mQuarterScore1 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_pair_1, "field 'mQuarterScore1'", SmallScoreView.class);
    target.mQuarterFinalTeam2 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_team_2, "field 'mQuarterFinalTeam2'", PlayoffTreeTeamView.class);
    target.mQuarterFinalTeam3 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_team_3, "field 'mQuarterFinalTeam3'", PlayoffTreeTeamView.class);
    target.mQuarterScore2 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_pair_2, "field 'mQuarterScore2'", SmallScoreView.class);
    target.mQuarterFinalTeam4 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_team_4, "field 'mQuarterFinalTeam4'", PlayoffTreeTeamView.class);
    target.mQuarterFinalTeam5 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_team_5, "field 'mQuarterFinalTeam5'", PlayoffTreeTeamView.class);
    target.mQuarterScore3 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_pair_3, "field 'mQuarterScore3'", SmallScoreView.class);
    target.mQuarterFinalTeam6 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_team_6, "field 'mQuarterFinalTeam6'", PlayoffTreeTeamView.class);
    target.mQuarterFinalTeam7 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_team_7, "field 'mQuarterFinalTeam7'", PlayoffTreeTeamView.class);
    target.mQuarterScore4 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_pair_4, "field 'mQuarterScore4'", SmallScoreView.class);
    target.mQuarterFinalTeam8 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.four_team_8, "field 'mQuarterFinalTeam8'", PlayoffTreeTeamView.class);
  }

  @Override
  public void unbind() {
    PlayoffTreeView target = this.target;
    // A second unbind throws instead of silently doing nothing, since the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the target's references to the old view hierarchy.
    target.mSemiFinalPair1 = null;
    target.mSemiFinalPair2 = null;
    target.mFinalPair = null;
    target.mFinalOfFinalsView = null;
    target.mQuarterFinalTeam1 = null;
    target.mQuarterScore1 = null;
    target.mQuarterFinalTeam2 = null;
    target.mQuarterFinalTeam3 = null;
    target.mQuarterScore2 = null;
    target.mQuarterFinalTeam4 = null;
    target.mQuarterFinalTeam5 = null;
    target.mQuarterScore3 = null;
    target.mQuarterFinalTeam6 = null;
    target.mQuarterFinalTeam7 = null;
    target.mQuarterScore4 = null;
    target.mQuarterFinalTeam8 = null;
  }
}
