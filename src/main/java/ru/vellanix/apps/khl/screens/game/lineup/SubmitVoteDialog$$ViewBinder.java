/*
 * Connects SubmitVoteDialog's views and click handlers to its inflated layout. bind looks up the
 * player view and the name view by id and casts them into the dialog's fields. It also attaches
 * click listeners on submit and cancel that call onSubmitClick and onCancelClick. unbind clears
 * only the two view fields; the listeners stay on the views.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

// Generated code from Butter Knife. Do not modify!
public class SubmitVoteDialog$$ViewBinder<T extends ru.vellanix.apps.khl.screens.game.lineup.SubmitVoteDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target in the error Butter Knife raises when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'");
    target.mPlayerView = finder.castView(view, R.id.player_view, "field 'mPlayerView'");
    view = finder.findRequiredView(source, R.id.player_name, "field 'mPlayerName'");
    target.mPlayerName = finder.castView(view, R.id.player_name, "field 'mPlayerName'");
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClick'");
    // A debouncing listener ignores repeated taps in quick succession, so one tap leads to one
    // onSubmitClick call.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCancelClick();
        }
      });
  }

  /**
   * Nulls the view fields so the dialog holds no references to views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mPlayerView = null;
    target.mPlayerName = null;
  }
}
