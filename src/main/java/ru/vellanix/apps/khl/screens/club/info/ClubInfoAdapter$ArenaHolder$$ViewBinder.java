/*
 * Connects the three view fields of a ClubInfoAdapter.ArenaHolder to views found by id in a source
 * object, and clears them again on unbind.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class ClubInfoAdapter$ArenaHolder$$ViewBinder<T extends ClubInfoAdapter.ArenaHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, whose last argument names the field for its error
   * message, and the result is then cast to the field's declared type through castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.arena_photo, "field 'mArenaPhoto'");
    target.mArenaPhoto = finder.castView(view, R.id.arena_photo, "field 'mArenaPhoto'");
    view = finder.findRequiredView(source, R.id.capacity, "field 'mCapacity'");
    target.mCapacity = finder.castView(view, R.id.capacity, "field 'mCapacity'");
    view = finder.findRequiredView(source, R.id.arena_info, "field 'mArenaInfo'");
    target.mArenaInfo = finder.castView(view, R.id.arena_info, "field 'mArenaInfo'");
  }

  /**
   * Nulls the same three fields so the holder stops referring to the bound views.
   */
  @Override public void unbind(final T target) {
    target.mArenaPhoto = null;
    target.mCapacity = null;
    target.mArenaInfo = null;
  }
}
