/*
 * ButterKnife binding for a team row holder. The constructor finds the name, logo and location
 * views by id and assigns them to the holder, throwing if any is missing or of the wrong type;
 * unbind nulls them.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;
import ru.mirerix.khl.R;

public final class TeamItemViewHolder_ViewBinding implements Unbinder {
  private TeamItemViewHolder target;

  @Override
  @CallSuper
  public void unbind() {
    TeamItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.mNameTextView = null;
    target.mLogoImageView = null;
    target.mLocationTextView = null;
  }

  @UiThread
  public TeamItemViewHolder_ViewBinding(TeamItemViewHolder target, View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImageView'", SimpleDraweeView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationTextView'", TextView.class);
  }
}
