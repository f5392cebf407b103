/*
 * Butter Knife binder for CalendarDateView. bind finds the required R.id.date view in source,
 * failing if it is absent, and stores it in mDateTextView. unbind clears that field.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

// Generated code from Butter Knife. Do not modify!
public class CalendarDateView$$ViewBinder<T extends CalendarDateView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
  }

  @Override public void unbind(T target) {
    target.mDateTextView = null;
  }
}
