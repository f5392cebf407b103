/*
 * Attaches a PlayerViewHolder's five view fields to its layout. bind finds each required view by
 * id and casts it to the field's type, and unbind sets all five back to null. No click listeners
 * are set here, because PlayerViewHolder installs its own in its constructor.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView;

public class PlayerViewHolder$$ViewBinder<T extends PlayerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.position, "field 'mPosition'");
    target.mPosition = finder.castView(view, R.id.position, "field 'mPosition'");
    view = finder.findRequiredView(source, R.id.player, "field 'mLineUpPlayerView'");
    // The view with id player must be a LineUpPlayerView, otherwise the cast fails while binding.
    target.mLineUpPlayerView = finder.castView(view, R.id.player, "field 'mLineUpPlayerView'");
    view = finder.findRequiredView(source, R.id.player_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.player_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.player_team, "field 'mTeam'");
    target.mTeam = finder.castView(view, R.id.player_team, "field 'mTeam'");
    view = finder.findRequiredView(source, R.id.rate, "field 'mRate'");
    target.mRate = finder.castView(view, R.id.rate, "field 'mRate'");
  }

  /**
   * Clearing the fields drops the holder's references to the views, so a holder kept after unbind
   * no longer holds on to the layout.
   */
  @Override public void unbind(T target) {
    target.mPosition = null;
    target.mLineUpPlayerView = null;
    target.mName = null;
    target.mTeam = null;
    target.mRate = null;
  }
}
