/*
 * Fills the four view fields of a PlayerViewHolder with views found by id, and clears them on
 * unbind.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.mirerix.khl.R;

public final class PlayerViewHolder_ViewBinding implements Unbinder {
  private PlayerViewHolder target;

  public PlayerViewHolder_ViewBinding(PlayerViewHolder target, View source) {
    this.target = target;

    // The first three lookups also check the view type, while the checkbox is looked up as a plain
    // View. A missing id makes any of them fail with a message naming the field.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.line_up_player, "field 'mPlayerView'", LineUpPlayerView.class);
    target.mPlayerNameTextView = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'mPlayerNameTextView'", TextView.class);
    target.mPlayerTeamTextView = Utils.findRequiredViewAsType(source, R.id.player_team, "field 'mPlayerTeamTextView'", TextView.class);
    target.mCheckbox = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckbox'");
  }

  @Override
  public void unbind() {
    PlayerViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.mPlayerNameTextView = null;
    target.mPlayerTeamTextView = null;
    target.mCheckbox = null;
  }
}
