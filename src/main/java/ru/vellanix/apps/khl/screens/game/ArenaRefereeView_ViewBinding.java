/*
 * Binds the three text fields of the arena and referees view to its child views by id, and clears
 * them in unbind, which may run only once. The one-argument constructor uses the view itself as
 * the root for the lookups.
 */
package ru.vellanix.apps.khl.screens.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public final class ArenaRefereeView_ViewBinding implements Unbinder {
  private ArenaRefereeView target;

  public ArenaRefereeView_ViewBinding(ArenaRefereeView target) {
    this(target, target);
  }

  public ArenaRefereeView_ViewBinding(ArenaRefereeView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.mArenaTextView = Utils.findRequiredViewAsType(source, R.id.arena_info, "field 'mArenaTextView'", TextView.class);
    target.mMainRefereesTextView = Utils.findRequiredViewAsType(source, R.id.main_referees, "field 'mMainRefereesTextView'", TextView.class);
    target.mLinearRefereesTextView = Utils.findRequiredViewAsType(source, R.id.linear_referees, "field 'mLinearRefereesTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ArenaRefereeView target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArenaTextView = null;
    target.mMainRefereesTextView = null;
    target.mLinearRefereesTextView = null;
  }
}
