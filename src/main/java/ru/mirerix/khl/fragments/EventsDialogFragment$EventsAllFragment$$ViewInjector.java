/*
 * Fills the all-seasons fragment's pager and season label from its layout. A missing view stops
 * inject with IllegalStateException, and reset sets both fields back to null.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class EventsDialogFragment$EventsAllFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EventsDialogFragment.EventsAllFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131558558);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558558' for field 'mPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The pager has to be assigned here, in onCreateView, before onActivityCreated sets its page
    // listener and margin.
    target.mPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, 2131558559);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558559' for field 'mSeason' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSeason = (android.widget.TextView) view;
  }

  public static void reset(EventsDialogFragment.EventsAllFragment target) {
    target.mPager = null;
    target.mSeason = null;
  }
}
