/*
 * Binds the calendar header holder's mTitle to the view with id title and clears it on unbind.
 * findRequiredView fails if the layout lacks that id.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class CalendarHeaderHolder$$ViewBinder<T extends CalendarHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView casts the found view to the declared field type, TextView.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
  }
}
