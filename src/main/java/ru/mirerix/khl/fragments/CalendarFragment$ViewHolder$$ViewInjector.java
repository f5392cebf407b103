/*
 * Binds the six views of a calendar day cell onto a CalendarFragment.ViewHolder through the
 * ButterKnife finder and clears them again in reset. Each lookup reuses one local and checks it
 * for null right away, so the first missing required id throws IllegalStateException naming that
 * field, with the fields bound before it already set.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class CalendarFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.CalendarFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, ru.mirerix.khl.R.id.day_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ru.mirerix.khl.R.id.day_num + "' for field 'dayNum' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Day number and weekday name are cast to TextView, so a view of another type under these ids
    // fails with ClassCastException.
    target.dayNum = (android.widget.TextView) view;
    view = finder.findById(source, ru.mirerix.khl.R.id.day);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ru.mirerix.khl.R.id.day + "' for field 'day' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.day = (android.widget.TextView) view;
    // The four border strips are kept as plain View, since the adapter only toggles their
    // visibility and background.
    view = finder.findById(source, ru.mirerix.khl.R.id.left);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ru.mirerix.khl.R.id.left + "' for field 'left' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.left = view;
    view = finder.findById(source, ru.mirerix.khl.R.id.right);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ru.mirerix.khl.R.id.right + "' for field 'right' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.right = view;
    view = finder.findById(source, ru.mirerix.khl.R.id.top);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ru.mirerix.khl.R.id.top + "' for field 'top' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.top = view;
    view = finder.findById(source, ru.mirerix.khl.R.id.bottom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + ru.mirerix.khl.R.id.bottom + "' for field 'bottom' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottom = view;
  }

  /**
   * Nulls every binding so the holder stops referencing the cell's views.
   */
  public static void reset(ru.mirerix.khl.fragments.CalendarFragment.ViewHolder target) {
    target.dayNum = null;
    target.day = null;
    target.left = null;
    target.right = null;
    target.top = null;
    target.bottom = null;
  }
}
