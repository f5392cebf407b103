/*
 * Binds CalendarFragment's grid field through the ButterKnife finder, failing fast with
 * IllegalStateException when the required grid view is absent; reset clears the field again so the
 * view can be released.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class CalendarFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.CalendarFragment target, Object source) {
    View view;
    view = finder.findById(source, ru.mirerix.khl.R.id.grid);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ru.mirerix.khl.R.id.grid + "' for field 'mGrid' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGrid = (android.widget.GridView) view;
  }

  public static void reset(ru.mirerix.khl.fragments.CalendarFragment target) {
    target.mGrid = null;
  }
}
