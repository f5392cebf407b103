/*
 * Resolves the standings row's four column TextViews by id and expected type from the source view
 * and assigns them to the row's fields. unbind then clears all four, so the row no longer reaches
 * its children through these fields.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ChampionshipItemView_ViewBinding implements Unbinder {
  private ChampionshipItemView target;

  public ChampionshipItemView_ViewBinding(ChampionshipItemView target, View source) {
    this.target = target;

    target.mPlaceTextView = Utils.findRequiredViewAsType(source, R.id.place, "field 'mPlaceTextView'", TextView.class);
    target.mTeamTextView = Utils.findRequiredViewAsType(source, R.id.team, "field 'mTeamTextView'", TextView.class);
    target.mGamesTextView = Utils.findRequiredViewAsType(source, R.id.games, "field 'mGamesTextView'", TextView.class);
    target.mSpecsTextView = Utils.findRequiredViewAsType(source, R.id.specs, "field 'mSpecsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChampionshipItemView target = this.target;
    // Clearing happens only once: target is nulled before the fields are, and a repeated unbind
    // throws instead of touching the row again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlaceTextView = null;
    target.mTeamTextView = null;
    target.mGamesTextView = null;
    target.mSpecsTextView = null;
  }
}
