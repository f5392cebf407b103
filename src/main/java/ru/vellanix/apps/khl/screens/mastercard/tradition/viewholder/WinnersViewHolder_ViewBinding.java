/*
 * Binds WinnersViewHolder. The constructor finds its seven views by id, each required to exist
 * with the expected type. unbind is allowed only once and clears the target, then all seven
 * references. No colours or other resources are bound.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class WinnersViewHolder_ViewBinding implements Unbinder {
  private WinnersViewHolder target;

  public WinnersViewHolder_ViewBinding(WinnersViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the inflated layout or the view is
    // not the requested class, so a layout change shows up at construction.
    target.mTeamLogo = Utils.findRequiredViewAsType(source, R.id.team_logo, "field 'mTeamLogo'", SimpleDraweeView.class);
    target.mTeamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'mTeamName'", TextView.class);
    target.mTeamLocation = Utils.findRequiredViewAsType(source, R.id.team_location, "field 'mTeamLocation'", TextView.class);
    target.mFanPhoto = Utils.findRequiredViewAsType(source, R.id.fan_photo, "field 'mFanPhoto'", SimpleDraweeView.class);
    target.mFanName = Utils.findRequiredViewAsType(source, R.id.fan_name, "field 'mFanName'", TextView.class);
    target.mPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.player_photo, "field 'mPlayerPhoto'", SimpleDraweeView.class);
    target.mPlayerName = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'mPlayerName'", TextView.class);
  }

  @Override
  public void unbind() {
    WinnersViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTeamLogo = null;
    target.mTeamName = null;
    target.mTeamLocation = null;
    target.mFanPhoto = null;
    target.mFanName = null;
    target.mPlayerPhoto = null;
    target.mPlayerName = null;
  }
}
