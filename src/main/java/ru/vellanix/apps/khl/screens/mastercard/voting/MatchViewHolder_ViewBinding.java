/*
 * Wires a MatchViewHolder to the views of its inflated row: the constructor looks up five required
 * views by id and stores each in the holder's fields, and unbind nulls those same fields so the
 * holder no longer references the view tree. unbind may run only once per binding, because it
 * clears the stored target before anything else.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class MatchViewHolder_ViewBinding implements Unbinder {
  private MatchViewHolder target;

  public MatchViewHolder_ViewBinding(MatchViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an error that names the field if the id is absent from the
    // layout or the view has another type.
    target.mFirstTeamTitle = Utils.findRequiredViewAsType(source, R.id.first_team_title, "field 'mFirstTeamTitle'", TextView.class);
    target.mFirstTeamLogo = Utils.findRequiredViewAsType(source, R.id.first_team_logo, "field 'mFirstTeamLogo'", SimpleDraweeView.class);
    target.mSecondTeamTitle = Utils.findRequiredViewAsType(source, R.id.second_team_title, "field 'mSecondTeamTitle'", TextView.class);
    target.mSecondTeamLogo = Utils.findRequiredViewAsType(source, R.id.second_team_logo, "field 'mSecondTeamLogo'", SimpleDraweeView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchViewHolder target = this.target;
    // Clearing target first makes a second unbind fail at once instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstTeamTitle = null;
    target.mFirstTeamLogo = null;
    target.mSecondTeamTitle = null;
    target.mSecondTeamLogo = null;
    target.mScore = null;
  }
}
