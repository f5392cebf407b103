/*
 * Binds CalendarProgressView's progress wheel to the view with id loader, cast to the field's
 * type, and clears that reference on unbind so the target no longer holds the view.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class CalendarProgressView$$ViewBinder<T extends CalendarProgressView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loader, "field 'mProgressWheel'");
    target.mProgressWheel = finder.castView(view, R.id.loader, "field 'mProgressWheel'");
  }

  @Override public void unbind(T target) {
    target.mProgressWheel = null;
  }
}
