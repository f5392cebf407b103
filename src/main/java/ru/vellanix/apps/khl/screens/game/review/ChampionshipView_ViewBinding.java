/*
 * Looks up the TableLayout by id and assigns it to the standings view's table field; unbind nulls
 * that field and throws if called a second time.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class ChampionshipView_ViewBinding implements Unbinder {
  private ChampionshipView target;

  public ChampionshipView_ViewBinding(ChampionshipView target, View source) {
    this.target = target;

    target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.table, "field 'mTableLayout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    ChampionshipView target = this.target;
    // The target is dropped before the field is cleared, so any later call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTableLayout = null;
  }
}
