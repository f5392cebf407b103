/*
 * Connects the fourteen annotated fields of FinishedEventItemViewHolder to views in its inflated
 * row, and disconnects them again. The constructor looks up each view by id in source and writes
 * it straight into the holder's protected fields. unbind nulls the same fields. It refuses a
 * second call by checking whether target has already been cleared.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class FinishedEventItemViewHolder_ViewBinding implements Unbinder {
  private FinishedEventItemViewHolder target;

  /**
   * Each lookup throws if the id is absent, or, for typed lookups, if the view is of another
   * class. A layout missing one of these ids therefore fails when the holder is built, not later
   * in bind.
   */
  public FinishedEventItemViewHolder_ViewBinding(FinishedEventItemViewHolder target, View source) {
    this.target = target;

    target.mFirstTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.first_team_title, "field 'mFirstTeamNameTextView'", TextView.class);
    target.mFirstTeamLogoImageView = Utils.findRequiredViewAsType(source, R.id.first_team_logo, "field 'mFirstTeamLogoImageView'", SimpleDraweeView.class);
    target.mFirstTeamScoreTextView = Utils.findRequiredViewAsType(source, R.id.first_team_score, "field 'mFirstTeamScoreTextView'", TextView.class);
    target.mSecondTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.second_team_title, "field 'mSecondTeamNameTextView'", TextView.class);
    target.mSecondTeamLogoImageView = Utils.findRequiredViewAsType(source, R.id.second_team_logo, "field 'mSecondTeamLogoImageView'", SimpleDraweeView.class);
    target.mSecondTeamScoreTextView = Utils.findRequiredViewAsType(source, R.id.second_team_score, "field 'mSecondTeamScoreTextView'", TextView.class);
    // The divider is only toggled between visible and gone, so it is bound as a plain View with no
    // type check.
    target.mScoreDividerView = Utils.findRequiredView(source, R.id.score_divider, "field 'mScoreDividerView'");
    target.mPeriodTextView = Utils.findRequiredViewAsType(source, R.id.period, "field 'mPeriodTextView'", TextView.class);
    target.mFirstPeriodTextView = Utils.findRequiredViewAsType(source, R.id.first_period_score, "field 'mFirstPeriodTextView'", TextView.class);
    target.mSecondPeriodTextView = Utils.findRequiredViewAsType(source, R.id.second_period_score, "field 'mSecondPeriodTextView'", TextView.class);
    target.mThirdPeriodTextView = Utils.findRequiredViewAsType(source, R.id.third_period_score, "field 'mThirdPeriodTextView'", TextView.class);
    target.mOverPeriodTextView = Utils.findRequiredViewAsType(source, R.id.over_period_score, "field 'mOverPeriodTextView'", TextView.class);
    target.mBullittTextView = Utils.findRequiredViewAsType(source, R.id.bullitt_score, "field 'mBullittTextView'", TextView.class);
    target.mSeriesScore = Utils.findRequiredViewAsType(source, R.id.series_score, "field 'mSeriesScore'", TextView.class);
  }

  @Override // butterknife.Unbinder
  public void unbind() {
    // Copying target to a local and nulling the field first marks the binding as spent before the
    // holder's fields are cleared; a later call sees null and throws.
    FinishedEventItemViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.mFirstTeamNameTextView = null;
      target.mFirstTeamLogoImageView = null;
      target.mFirstTeamScoreTextView = null;
      target.mSecondTeamNameTextView = null;
      target.mSecondTeamLogoImageView = null;
      target.mSecondTeamScoreTextView = null;
      target.mScoreDividerView = null;
      target.mPeriodTextView = null;
      target.mFirstPeriodTextView = null;
      target.mSecondPeriodTextView = null;
      target.mThirdPeriodTextView = null;
      target.mOverPeriodTextView = null;
      target.mBullittTextView = null;
      target.mSeriesScore = null;
    }
  }
}
