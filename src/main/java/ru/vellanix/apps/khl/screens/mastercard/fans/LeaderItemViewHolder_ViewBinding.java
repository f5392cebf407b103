/*
 * Fills the leader holder's name, logo and points fields from the inflated row and clears them on
 * unbind.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class LeaderItemViewHolder_ViewBinding implements Unbinder {
  private LeaderItemViewHolder target;

  @Override
  public void unbind() {
    LeaderItemViewHolder target = this.target;
    // Target doubles as the bound flag: once nulled, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mLogoImageView = null;
    target.mPointsTextView = null;
  }

  public LeaderItemViewHolder_ViewBinding(LeaderItemViewHolder target, View source) {
    this.target = target;

    target.mNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
    // The logo must be a SimpleDraweeView; a missing view or another type makes the lookup throw.
    target.mLogoImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImageView'", SimpleDraweeView.class);
    target.mPointsTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.points, "field 'mPointsTextView'", TextView.class);
  }
}
