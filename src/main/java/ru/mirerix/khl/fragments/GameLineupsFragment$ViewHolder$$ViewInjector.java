/*
 * Binds the five views of a GameLineupsFragment.ViewHolder by id and clears them again. header is
 * stored as a plain View, while the four other fields are cast to TextView. Any id that is not
 * found raises an IllegalStateException naming the field. reset sets all five fields back to null.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class GameLineupsFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GameLineupsFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131558544);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558544' for field 'header' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.header = view;
    view = finder.findById(source, 2131558679);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558679' for field 'jerseyLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found under this id is not a TextView.
    target.jerseyLeft = (android.widget.TextView) view;
    view = finder.findById(source, 2131558680);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558680' for field 'jerseyRight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.jerseyRight = (android.widget.TextView) view;
    view = finder.findById(source, 2131558681);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558681' for field 'playerLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playerLeft = (android.widget.TextView) view;
    view = finder.findById(source, 2131558682);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558682' for field 'playerRight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.playerRight = (android.widget.TextView) view;
  }

  /**
   * A holder that has been reset must be injected again before bindView uses it.
   */
  public static void reset(ru.mirerix.khl.fragments.GameLineupsFragment.ViewHolder target) {
    target.header = null;
    target.jerseyLeft = null;
    target.jerseyRight = null;
    target.playerLeft = null;
    target.playerRight = null;
  }
}
