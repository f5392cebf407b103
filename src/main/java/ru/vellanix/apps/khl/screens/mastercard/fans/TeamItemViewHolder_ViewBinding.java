/*
 * Assigns the team holder's three views from the inflated layout and sets them back to null on
 * unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class TeamItemViewHolder_ViewBinding implements Unbinder {
  private TeamItemViewHolder target;

  public TeamItemViewHolder_ViewBinding(TeamItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is missing or
    // its view has another type.
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImageView'", SimpleDraweeView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamItemViewHolder target = this.target;
    // A second unbind call throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mLogoImageView = null;
    target.mLocationTextView = null;
  }
}
