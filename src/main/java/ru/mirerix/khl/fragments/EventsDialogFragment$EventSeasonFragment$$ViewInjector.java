/*
 * Binds the season fragment's list and progress bar from its inflated layout and routes list item
 * clicks to onEvent with the clicked position. inject must run before either field is used, and
 * each lookup throws IllegalStateException when its view is missing. reset nulls both fields so
 * the fragment stops holding its views.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class EventsDialogFragment$EventSeasonFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventsDialogFragment.EventSeasonFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131558555);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558555' for field 'mList' and method 'onEvent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mList = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // Only the position (p2) is passed on; onEvent reads the row from the adapter's cursor
          // itself.
          target.onEvent(p2);
        }
      });
    view = finder.findById(source, 2131558556);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558556' for field 'mProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgress = (android.widget.ProgressBar) view;
  }

  public static void reset(EventsDialogFragment.EventSeasonFragment target) {
    target.mList = null;
    target.mProgress = null;
  }
}
