/*
 * Looks up the three row views by id in the inflated row and stores them in the holder's fields;
 * unbind clears those fields again.
 */
package ru.vellanix.apps.khl.screens.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.mirerix.khl.R;

public final class PlayerViewHolder_ViewBinding implements Unbinder {
  private PlayerViewHolder target;

  @Override
  public void unbind() {
    PlayerViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.mPlayerNameTextView = null;
    target.mPlayerTeamTextView = null;
  }

  public PlayerViewHolder_ViewBinding(PlayerViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.line_up_player, "field 'mPlayerView'", LineUpPlayerView.class);
    target.mPlayerNameTextView = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'mPlayerNameTextView'", TextView.class);
    target.mPlayerTeamTextView = Utils.findRequiredViewAsType(source, R.id.player_team, "field 'mPlayerTeamTextView'", TextView.class);
  }
}
