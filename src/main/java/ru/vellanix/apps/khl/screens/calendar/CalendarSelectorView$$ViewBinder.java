/*
 * Binds the nine CalendarSelectorView fields to their views in the inflated layout, and nulls all
 * nine on unbind so the selector drops every view reference together.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class CalendarSelectorView$$ViewBinder<T extends CalendarSelectorView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids fails here, and the message
    // names the field.
    view = finder.findRequiredView(source, R.id.calendar_selector_tabs_layout, "field 'mTabsLayout'");
    // castView converts to the field's declared type, such as ViewGroup or TextView; fields typed
    // as plain View take the found view directly.
    target.mTabsLayout = finder.castView(view, R.id.calendar_selector_tabs_layout, "field 'mTabsLayout'");
    view = finder.findRequiredView(source, R.id.calendar_selector_filter_layout, "field 'mFilterLayout'");
    target.mFilterLayout = view;
    view = finder.findRequiredView(source, R.id.calendar_selector_future, "field 'mFutureTabView'");
    target.mFutureTabView = view;
    view = finder.findRequiredView(source, R.id.calendar_selector_now_layout, "field 'mNowTabView'");
    target.mNowTabView = view;
    view = finder.findRequiredView(source, R.id.calendar_selector_now, "field 'mNowTextView'");
    target.mNowTextView = view;
    view = finder.findRequiredView(source, R.id.calendar_selector_now_counter, "field 'mNowCounterView'");
    // The counter and filter text are TextView fields because the selector sets their text; the
    // other tab views only need clicks, activation and animation.
    target.mNowCounterView = finder.castView(view, R.id.calendar_selector_now_counter, "field 'mNowCounterView'");
    view = finder.findRequiredView(source, R.id.calendar_selector_done, "field 'mDoneTabView'");
    target.mDoneTabView = view;
    view = finder.findRequiredView(source, R.id.calendar_selector_type_text, "field 'mFilterTextView'");
    target.mFilterTextView = finder.castView(view, R.id.calendar_selector_type_text, "field 'mFilterTextView'");
    view = finder.findRequiredView(source, R.id.calendar_selector_clear, "field 'mClearFilterView'");
    target.mClearFilterView = view;
  }

  /**
   * After this, the target holds none of the views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTabsLayout = null;
    target.mFilterLayout = null;
    target.mFutureTabView = null;
    target.mNowTabView = null;
    target.mNowTextView = null;
    target.mNowCounterView = null;
    target.mDoneTabView = null;
    target.mFilterTextView = null;
    target.mClearFilterView = null;
  }
}
