/*
 * Connects a FanViewHolder to its row views by id in the constructor and clears those fields in
 * unbind. unbind may run only once.
 */
package ru.vellanix.apps.khl.screens.mastercard.season.itemlist.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class FanViewHolder_ViewBinding implements Unbinder {

  private FanViewHolder target;

  public FanViewHolder_ViewBinding(final FanViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found there is of another
    // type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SimpleDraweeView.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    FanViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target is cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;
    target.mTitle = null;
    target.mLogo = null;
    target.mPoints = null;
  }
}
