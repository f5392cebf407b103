/*
 * Connects a PlayerViewHolder to its row views. The constructor finds title, subtitle, logo and
 * points by id in source and assigns them, and unbind sets them back to null.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class PlayerViewHolder_ViewBinding implements Unbinder {
  private PlayerViewHolder target;

  @Override
  public void unbind() {
    PlayerViewHolder target = this.target;
    // Only the first unbind succeeds, because target is nulled right after this check and later
    // calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mLogo = null;
    target.mPoints = null;
  }

  public PlayerViewHolder_ViewBinding(PlayerViewHolder target, View source) {
    this.target = target;

    // Throws at bind time if the row layout lacks this id or holds another view type there.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SimpleDraweeView.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", TextView.class);
  }
}
