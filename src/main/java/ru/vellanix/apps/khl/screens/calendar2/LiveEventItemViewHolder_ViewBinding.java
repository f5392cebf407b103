/*
 * Connects the twelve annotated fields of LiveEventItemViewHolder to views found by id in the
 * inflated row, including the subscription ImageButton. unbind nulls them again. The holder wires
 * its own click handling, so this class registers no listeners. target serves as the bound flag,
 * so a second unbind throws.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class LiveEventItemViewHolder_ViewBinding implements Unbinder {
  private LiveEventItemViewHolder target;

  /**
   * Every lookup is required: a missing id, or a view of a different class than the field, throws
   * here while the holder is being constructed.
   */
  public LiveEventItemViewHolder_ViewBinding(LiveEventItemViewHolder target, View source) {
    this.target = target;

    target.mFirstTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.first_team_title, "field 'mFirstTeamNameTextView'", TextView.class);
    target.mFirstTeamLogoImageView = Utils.findRequiredViewAsType(source, R.id.first_team_logo, "field 'mFirstTeamLogoImageView'", SimpleDraweeView.class);
    target.mSecondTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.second_team_title, "field 'mSecondTeamNameTextView'", TextView.class);
    target.mSecondTeamLogoImageView = Utils.findRequiredViewAsType(source, R.id.second_team_logo, "field 'mSecondTeamLogoImageView'", SimpleDraweeView.class);
    // The single combined score view; live rows have no per-team score fields.
    target.mScoreTextView = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScoreTextView'", TextView.class);
    target.mFirstPeriodTextView = Utils.findRequiredViewAsType(source, R.id.first_period_score, "field 'mFirstPeriodTextView'", TextView.class);
    target.mSecondPeriodTextView = Utils.findRequiredViewAsType(source, R.id.second_period_score, "field 'mSecondPeriodTextView'", TextView.class);
    target.mThirdPeriodTextView = Utils.findRequiredViewAsType(source, R.id.third_period_score, "field 'mThirdPeriodTextView'", TextView.class);
    target.mOverPeriodTextView = Utils.findRequiredViewAsType(source, R.id.over_period_score, "field 'mOverPeriodTextView'", TextView.class);
    target.mBullittTextView = Utils.findRequiredViewAsType(source, R.id.bullitt_score, "field 'mBullittTextView'", TextView.class);
    // The star must be an ImageButton because the holder swaps its icon through setImageDrawable.
    target.mSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.subscription, "field 'mSubscriptionButton'", ImageButton.class);
    target.mSeriesScore = Utils.findRequiredViewAsType(source, R.id.series_score, "field 'mSeriesScore'", TextView.class);
  }

  @Override // butterknife.Unbinder
  public void unbind() {
    // target is read into a local and cleared before the fields, so a repeated unbind fails at
    // once.
    LiveEventItemViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.mFirstTeamNameTextView = null;
      target.mFirstTeamLogoImageView = null;
      target.mSecondTeamNameTextView = null;
      target.mSecondTeamLogoImageView = null;
      target.mScoreTextView = null;
      target.mFirstPeriodTextView = null;
      target.mSecondPeriodTextView = null;
      target.mThirdPeriodTextView = null;
      target.mOverPeriodTextView = null;
      target.mBullittTextView = null;
      target.mSubscriptionButton = null;
      target.mSeriesScore = null;
    }
  }
}
