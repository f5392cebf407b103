/*
 * Binds ClubHeaderHolder's title TextView and toggle button from the row by id; the button is
 * stored as a plain View without a cast. unbind nulls both fields.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

// Generated code from Butter Knife. Do not modify!
public class ClubHeaderHolder$$ViewBinder<T extends ru.vellanix.apps.khl.screens.gamer.ClubHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toggle_button, "field 'mButton'");
    target.mButton = view;
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mButton = null;
  }
}
