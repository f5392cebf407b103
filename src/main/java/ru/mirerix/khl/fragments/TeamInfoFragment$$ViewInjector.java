/*
 * Binds the views of a TeamInfoFragment layout to its six view fields, looking each one up by
 * resource id through the given Finder in the source object. A lookup that finds nothing throws an
 * IllegalStateException naming the field, so inject either fills all fields or stops at the first
 * missing view with the earlier fields already set. reset sets the same six fields back to null so
 * the fragment no longer refers to those views.
 */
package ru.mirerix.khl.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class TeamInfoFragment$$ViewInjector {
  /**
   * Fields are assigned in the order conference, division, league, team, logo, background. The
   * casts to TextView and ImageView throw ClassCastException if the layout uses another view class
   * for those ids.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.TeamInfoFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.conference);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558527' for field 'mConference' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mConference = (TextView) view;
    view = finder.findById(source, R.id.division);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558528' for field 'mDivision' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDivision = (TextView) view;
    view = finder.findById(source, R.id.league);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558526' for field 'mLeague' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLeague = (TextView) view;
    view = finder.findById(source, R.id.team);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558525' for field 'mTeam' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTeam = (TextView) view;
    view = finder.findById(source, R.id.logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558524' for field 'mLogo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLogo = (ImageView) view;
    view = finder.findById(source, R.id.bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558522' for field 'mBg' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mBg is declared as a plain View, so it takes the found view without a cast.
    target.mBg = view;
  }

  public static void reset(ru.mirerix.khl.fragments.TeamInfoFragment target) {
    target.mConference = null;
    target.mDivision = null;
    target.mLeague = null;
    target.mTeam = null;
    target.mLogo = null;
    target.mBg = null;
  }
}
