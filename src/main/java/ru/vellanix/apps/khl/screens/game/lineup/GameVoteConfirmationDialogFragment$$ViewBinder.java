/*
 * Looks up the dialog's player view and name label in the source view and stores them in the
 * target's fields. It also wires the cancel and confirm buttons to the target's click handlers.
 * Every lookup is required, so a layout missing any of these ids fails when bind runs instead of
 * leaving a null field.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class GameVoteConfirmationDialogFragment$$ViewBinder<T extends GameVoteConfirmationDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'");
    target.mPlayerView = finder.castView(view, R.id.player_view, "field 'mPlayerView'");
    view = finder.findRequiredView(source, R.id.player_name, "field 'mPlayerNameTextView'");
    target.mPlayerNameTextView = finder.castView(view, R.id.player_name, "field 'mPlayerNameTextView'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    // ButterKnife's debouncing listener ignores a tap that arrives before the previous one has
    // been handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'onConfirmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  /**
   * Only the two field references are cleared; the click listeners set in bind stay attached to
   * the button views.
   */
  @Override public void unbind(T target) {
    target.mPlayerView = null;
    target.mPlayerNameTextView = null;
  }
}
