/*
 * Copies the five views of one game row (both team logos, both team names and the date) into the
 * fields of GamesForTeamListFragment.ViewHolder, and nulls them again on reset. The holder's
 * constructor calls ButterKnife.inject, which finds this class by its name and runs inject against
 * the row view.
 */
package ru.mirerix.khl.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class GamesForTeamListFragment$ViewHolder$$ViewInjector {
  /**
   * Looks each id up in source through the finder and casts the view to the field's type. The
   * first id not found throws IllegalStateException, with the earlier fields already set, so a row
   * layout must contain all five ids.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GamesForTeamListFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.left_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.left_logo + "' for field 'leftLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.leftLogo = (ImageView) view;
    view = finder.findById(source, R.id.right_logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.right_logo + "' for field 'rightLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightLogo = (ImageView) view;
    view = finder.findById(source, R.id.left_team);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.left_team + "' for field 'leftTeam' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.leftTeam = (TextView) view;
    view = finder.findById(source, R.id.right_team);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.right_team + "' for field 'rightTeam' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightTeam = (TextView) view;
    view = finder.findById(source, R.id.date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.date + "' for field 'date' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.date = (TextView) view;
  }

  /**
   * Sets all five fields to null so the holder no longer references the row's views.
   */
  public static void reset(ru.mirerix.khl.fragments.GamesForTeamListFragment.ViewHolder target) {
    target.leftLogo = null;
    target.rightLogo = null;
    target.leftTeam = null;
    target.rightTeam = null;
    target.date = null;
  }
}
