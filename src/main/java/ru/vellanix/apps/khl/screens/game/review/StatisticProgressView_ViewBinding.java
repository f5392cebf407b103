package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public final class StatisticProgressView_ViewBinding implements Unbinder {
  public StatisticProgressView_ViewBinding(StatisticProgressView target, View source) {
    FontTextView leftSpecsView = Utils.findRequiredViewAsType(source, R.id.left_specs, "field 'mLeftSpecsTextView'", FontTextView.class);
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
