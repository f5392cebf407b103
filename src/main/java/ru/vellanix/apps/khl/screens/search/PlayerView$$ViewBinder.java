/*
 * Fills the three widget fields of a PlayerView from views in its inflated layout, and clears them
 * again; ButterKnife.bind(this) in PlayerView.init is what reaches bind.
 */
package ru.vellanix.apps.khl.screens.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;

// Generated code from Butter Knife. Do not modify!
public class PlayerView$$ViewBinder<T extends PlayerView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails binding with the quoted field name in the
   * message, and castView turns the found View into the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line_up_player, "field 'mPlayerView'");
    target.mPlayerView = finder.castView(view, R.id.line_up_player, "field 'mPlayerView'");
    view = finder.findRequiredView(source, R.id.player_name, "field 'mPlayerNameTextView'");
    target.mPlayerNameTextView = finder.castView(view, R.id.player_name, "field 'mPlayerNameTextView'");
    view = finder.findRequiredView(source, R.id.player_team, "field 'mPlayerTeamTextView'");
    target.mPlayerTeamTextView = finder.castView(view, R.id.player_team, "field 'mPlayerTeamTextView'");
  }

  /**
   * Drops the same three references so the target no longer holds its child views.
   */
  @Override public void unbind(T target) {
    target.mPlayerView = null;
    target.mPlayerNameTextView = null;
    target.mPlayerTeamTextView = null;
  }
}
