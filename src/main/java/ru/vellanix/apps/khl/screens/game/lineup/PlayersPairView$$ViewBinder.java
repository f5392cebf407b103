/*
 * Binds the six child views of a players pair view to its fields and clears them again. bind looks
 * up each id in the source with findRequiredView, which fails with the quoted field description if
 * that id is absent, then casts the found view to the field's type with castView. unbind nulls the
 * same six fields so the target no longer holds the views.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class PlayersPairView$$ViewBinder<T extends PlayersPairView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each half, left then right, gets a player view, a name text and a votes text, in that order.
    view = finder.findRequiredView(source, R.id.left_player, "field 'mLeftPlayerView'");
    target.mLeftPlayerView = finder.castView(view, R.id.left_player, "field 'mLeftPlayerView'");
    view = finder.findRequiredView(source, R.id.left_player_name, "field 'mLeftPlayerNameTextView'");
    target.mLeftPlayerNameTextView = finder.castView(view, R.id.left_player_name, "field 'mLeftPlayerNameTextView'");
    view = finder.findRequiredView(source, R.id.left_player_votes, "field 'mLeftPlayerVotesTextView'");
    target.mLeftPlayerVotesTextView = finder.castView(view, R.id.left_player_votes, "field 'mLeftPlayerVotesTextView'");
    view = finder.findRequiredView(source, R.id.right_player, "field 'mRightPlayerView'");
    target.mRightPlayerView = finder.castView(view, R.id.right_player, "field 'mRightPlayerView'");
    view = finder.findRequiredView(source, R.id.right_player_name, "field 'mRightPlayerNameTextView'");
    target.mRightPlayerNameTextView = finder.castView(view, R.id.right_player_name, "field 'mRightPlayerNameTextView'");
    view = finder.findRequiredView(source, R.id.right_player_votes, "field 'mRightPlayerVotesTextView'");
    target.mRightPlayerVotesTextView = finder.castView(view, R.id.right_player_votes, "field 'mRightPlayerVotesTextView'");
  }

  /**
   * Only drops the field references; listeners already set on the views stay on them.
   */
  @Override public void unbind(T target) {
    target.mLeftPlayerView = null;
    target.mLeftPlayerNameTextView = null;
    target.mLeftPlayerVotesTextView = null;
    target.mRightPlayerView = null;
    target.mRightPlayerNameTextView = null;
    target.mRightPlayerVotesTextView = null;
  }
}
