package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class StatisticWheelView_ViewBinding implements Unbinder {
  public StatisticWheelView_ViewBinding(StatisticWheelView target, View source) {
    TextView progressTextView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressTextView'", TextView.class);
    // The target has no field to receive the view, so binding always fails here.
    throw null;
  }

  /**
   * Always throws: this binding holds no target, so there is nothing to clear.
   */
  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
