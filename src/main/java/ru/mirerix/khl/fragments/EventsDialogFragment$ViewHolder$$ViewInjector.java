/*
 * Binds a list row's title text and logo image into a holder object, so bindView can reuse them
 * instead of searching the row each time. Each missing view throws IllegalStateException, and
 * reset clears both references.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class EventsDialogFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EventsDialogFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131558557);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558557' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (android.widget.TextView) view;
    // Both lookups search the same row view that was passed to the ViewHolder constructor.
    view = finder.findById(source, 2131558524);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558524' for field 'logo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.logo = (android.widget.ImageView) view;
  }

  public static void reset(EventsDialogFragment.ViewHolder target) {
    target.title = null;
    target.logo = null;
  }
}
