/*
 * ButterKnife binding for a player row holder. The constructor finds five views by id under the
 * source view and stores them in the holder's fields, and unbind sets them back to null.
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

public final class PlayerItemViewHolder_ViewBinding implements Unbinder {
  private PlayerItemViewHolder target;

  @Override
  @CallSuper
  public void unbind() {
    PlayerItemViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositionTextView = null;
    target.mNameTextView = null;
    target.mRoleTextView = null;
    target.mLogoImageView = null;
    target.mPointsTextView = null;
  }

  @UiThread
  public PlayerItemViewHolder_ViewBinding(PlayerItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of the wrong type, so the layout must contain
    // all five ids.
    target.mPositionTextView = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPositionTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
    target.mRoleTextView = Utils.findRequiredViewAsType(source, R.id.role, "field 'mRoleTextView'", TextView.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImageView'", SimpleDraweeView.class);
    target.mPointsTextView = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPointsTextView'", TextView.class);
  }
}
