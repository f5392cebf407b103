/*
 * ButterKnife binding for ArenaRefereeView: the constructor looks up the required arena_info view
 * as a TextView in the given view, and unbind always throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.game.shared.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ArenaRefereeView_ViewBinding implements Unbinder {

  public ArenaRefereeView_ViewBinding(ArenaRefereeView arenaRefereeView, View view) {
    TextView arenaTextView = Utils.findRequiredViewAsType(view, R.id.arena_info, "field 'mArenaTextView'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
