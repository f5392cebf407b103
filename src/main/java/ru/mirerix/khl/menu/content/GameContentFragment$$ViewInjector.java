package ru.mirerix.khl.menu.content;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the pager and the title strip, and routes strip clicks to toggleCalendar.
 */
public class GameContentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.menu.content.GameContentFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131558558);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558558' for field 'mPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, 2131558566);
    if (view == null) {
      // The strip is required both as a field and as the click target for the calendar toggle.
      throw new IllegalStateException("Required view with id '2131558566' for field 'mStrip' and method 'toggleCalendar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStrip = view;
    // The listener keeps a reference to the target fragment for as long as the view exists.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toggleCalendar();
        }
      });
  }

  /**
   * Clears the view fields only; the click listener stays on the strip view.
   */
  public static void reset(ru.mirerix.khl.menu.content.GameContentFragment target) {
    target.mPager = null;
    target.mStrip = null;
  }
}
