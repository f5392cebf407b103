/*
 * Connects the required clickable view to the dialog's onBg handler, so a click on it closes the
 * dialog. inject throws IllegalStateException if that view is absent, and reset has nothing to
 * clear because no field is bound.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class EventsDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventsDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131558522);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558522' for method 'onBg' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onBg();
        }
      });
  }

  public static void reset(EventsDialogFragment target) {
  }
}
