/*
 * Wires the update button to the dialog's click method. DebouncingOnClickListener ignores taps
 * that come in quick succession, so onUpdateBtnClick runs once per burst. unbind has nothing to
 * clear because no fields are bound.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class UpdateAppDialog$$ViewBinder<T extends UpdateAppDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.updateBtn, "method 'onUpdateBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
