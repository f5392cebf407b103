/*
 * Looks up the ticket dialog's five views by id and assigns them into its fields, throwing when
 * any of them is missing or has the wrong type. unbind sets those fields back to null and can run
 * only once. No click listeners are set here; the dialog attaches its own.
 */
package ru.vellanix.apps.khl.screens.game;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class GameTicketsDialogFragment_ViewBinding implements Unbinder {
  private GameTicketsDialogFragment target;

  @Override
  public void unbind() {
    GameTicketsDialogFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArrowView = null;
    target.mLayoutView = null;
    target.mContentView = null;
    target.mArenaTextView = null;
    target.mButton = null;
  }

  public GameTicketsDialogFragment_ViewBinding(GameTicketsDialogFragment target, View source) {
    this.target = target;

    target.mArrowView = Utils.findRequiredView(source, R.id.arrow, "field 'mArrowView'");
    target.mLayoutView = Utils.findRequiredView(source, R.id.layout, "field 'mLayoutView'");
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mArenaTextView = Utils.findRequiredViewAsType(source, R.id.ticket_arena, "field 'mArenaTextView'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.ticket_button, "field 'mButton'", Button.class);
  }
}
