/*
 * Binds the team row's name, location and logo views and nulls them on unbind. All three are
 * required, so a layout missing any of these ids fails when the holder is built. unbind works
 * once: a second call finds target already cleared and throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class TeamViewHolder_ViewBinding implements Unbinder {
  private TeamViewHolder target;

  public TeamViewHolder_ViewBinding(TeamViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    // The logo must be a SimpleDraweeView, since the holder passes it to the image helper.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    TeamViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mLocation = null;
    target.mLogo = null;
  }
}
