/*
 * Looks up the row's seven views by id and stores them in the holder's fields; each lookup throws
 * if its view is missing or has the wrong type. unbind sets all seven back to null.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class SoonEventItemViewHolder_ViewBinding implements Unbinder {
  private SoonEventItemViewHolder target;

  public SoonEventItemViewHolder_ViewBinding(SoonEventItemViewHolder target, View source) {
    this.target = target;

    // The field name in each message string appears only in the error thrown when that view can't
    // be bound.
    target.mFirstTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.first_team_title, "field 'mFirstTeamNameTextView'", TextView.class);
    target.mFirstTeamLogoImageView = Utils.findRequiredViewAsType(source, R.id.first_team_logo, "field 'mFirstTeamLogoImageView'", SimpleDraweeView.class);
    target.mSecondTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.second_team_title, "field 'mSecondTeamNameTextView'", TextView.class);
    target.mSecondTeamLogoImageView = Utils.findRequiredViewAsType(source, R.id.second_team_logo, "field 'mSecondTeamLogoImageView'", SimpleDraweeView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTextView'", FontTextView.class);
    target.mSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.subscription, "field 'mSubscriptionButton'", ImageButton.class);
    target.mSeriesScore = Utils.findRequiredViewAsType(source, R.id.series_score, "field 'mSeriesScore'", TextView.class);
  }

  @Override
  public void unbind() {
    SoonEventItemViewHolder target = this.target;
    // Cleared before the fields are nulled, so a repeated unbind fails at once instead of touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so its bind and click code must not run until
    // it is bound again.
    target.mFirstTeamNameTextView = null;
    target.mFirstTeamLogoImageView = null;
    target.mSecondTeamNameTextView = null;
    target.mSecondTeamLogoImageView = null;
    target.mDateTextView = null;
    target.mSubscriptionButton = null;
    target.mSeriesScore = null;
  }
}
