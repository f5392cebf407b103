/*
 * Binds the logo, title, date and time views of a TeamNewsView by id. All four are required
 * lookups, which fail if an id is missing or holds the wrong class. unbind clears the four fields
 * once and throws on any later call.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class TeamNewsView_ViewBinding implements Unbinder {
  private TeamNewsView target;

  public TeamNewsView_ViewBinding(TeamNewsView target, View source) {
    this.target = target;

    target.mTeamLogoView = Utils.findRequiredViewAsType(source, R.id.team_logo, "field 'mTeamLogoView'", SimpleDraweeView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamNewsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the null check above catches a repeated call.
    this.target = null;

    target.mTeamLogoView = null;
    target.mTitleTextView = null;
    target.mDateTextView = null;
    target.mTimeTextView = null;
  }
}
