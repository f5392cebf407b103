/*
 * Looks up the icon and text views of a MenuHolder row by id and assigns them to its fields, and
 * nulls both on unbind; a missing view makes the finder fail, naming the quoted field.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class MenuHolder$$ViewBinder<T extends MenuHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mText = null;
  }
}
