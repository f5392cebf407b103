/*
 * Binds the four statistic row views of a TeamInfoStatsFragment layout to its fields by resource
 * id through the given Finder. The first id without a view throws IllegalStateException naming the
 * field. All four fields are plain Views, so no cast is made. reset sets them back to null.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class TeamInfoStatsFragment$$ViewInjector {
  /**
   * Assignment order is header, offense, defense, goalkeeping; when a view is missing, the fields
   * before it stay set.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.TeamInfoStatsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.header_stat_teams);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558570' for field 'mHeaderTeams' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHeaderTeams = view;
    view = finder.findById(source, R.id.offense);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558571' for field 'mOffense' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOffense = view;
    view = finder.findById(source, R.id.defense);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558572' for field 'mDefense' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDefense = view;
    view = finder.findById(source, R.id.goal);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558573' for field 'mGoalkeeping' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGoalkeeping = view;
  }

  public static void reset(ru.mirerix.khl.fragments.TeamInfoStatsFragment target) {
    target.mHeaderTeams = null;
    target.mOffense = null;
    target.mDefense = null;
    target.mGoalkeeping = null;
  }
}
