/*
 * ButterKnife binding for GameVideoFragment: the constructor assigns the required score and list
 * views found in the source view. unbind sets both fields and its own target to null, so a second
 * call throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.mirerix.khl.R;

public final class GameVideoFragment_ViewBinding implements Unbinder {
  private GameVideoFragment target;

  public GameVideoFragment_ViewBinding(GameVideoFragment target, View source) {
    this.target = target;

    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.game_score, "field 'mScoreView'", CalendarEventView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mContentView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GameVideoFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreView = null;
    target.mContentView = null;
  }
}
