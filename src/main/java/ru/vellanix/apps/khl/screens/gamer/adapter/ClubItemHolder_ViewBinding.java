/*
 * Performs the ButterKnife view lookup for ClubItemHolder: the five views are assigned from the
 * row on construction and cleared again on unbind.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class ClubItemHolder_ViewBinding implements Unbinder {
  private ClubItemHolder target;

  public ClubItemHolder_ViewBinding(ClubItemHolder target, View source) {
    this.target = target;

    // The text fields and the logo are checked against their declared types; the divider is a
    // plain View and needs no type check. A missing id fails here, when the holder is created.
    target.mSeasons = Utils.findRequiredViewAsType(source, R.id.seasons, "field 'mSeasons'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    ClubItemHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again. After
    // unbind, the holder's fields are null and bind must not be called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeasons = null;
    target.mLogo = null;
    target.mName = null;
    target.mLocation = null;
    target.mDivider = null;
  }
}
