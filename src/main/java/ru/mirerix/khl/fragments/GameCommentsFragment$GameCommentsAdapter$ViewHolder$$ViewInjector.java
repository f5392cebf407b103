/*
 * Looks up the time and text views of a comment row by id through the ButterKnife finder and
 * assigns them to the holder. It throws IllegalStateException if either view is absent, and reset
 * sets both fields to null.
 */
package ru.mirerix.khl.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class GameCommentsFragment$GameCommentsAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order, so a missing time view stops injection before text is assigned.
   */
  public static void inject(final ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GameCommentsFragment.GameCommentsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558511' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558533' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (TextView) view;
  }

  public static void reset(ru.mirerix.khl.fragments.GameCommentsFragment.GameCommentsAdapter.ViewHolder target) {
    target.time = null;
    target.text = null;
  }
}
