/*
 * Connects ArenaRefereeViewHolder to its layout. The constructor looks up three TextViews by id in
 * the source view and stores them in the holder's fields. findRequiredViewAsType fails if a view
 * is missing or has another type. unbind nulls those fields and the target.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ArenaRefereeViewHolder_ViewBinding implements Unbinder {
  private ArenaRefereeViewHolder target;

  public ArenaRefereeViewHolder_ViewBinding(ArenaRefereeViewHolder target, View source) {
    this.target = target;

    target.mArenaTextView = Utils.findRequiredViewAsType(source, R.id.arena_info, "field 'mArenaTextView'", TextView.class);
    target.mMainRefereesTextView = Utils.findRequiredViewAsType(source, R.id.main_referees, "field 'mMainRefereesTextView'", TextView.class);
    target.mLinearRefereesTextView = Utils.findRequiredViewAsType(source, R.id.linear_referees, "field 'mLinearRefereesTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ArenaRefereeViewHolder target = this.target;
    // Target was nulled on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArenaTextView = null;
    target.mMainRefereesTextView = null;
    target.mLinearRefereesTextView = null;
  }
}
