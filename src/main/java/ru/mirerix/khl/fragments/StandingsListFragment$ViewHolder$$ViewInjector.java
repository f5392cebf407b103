/*
 * Binds a standings row's views into StandingsListFragment.ViewHolder. Five lookups (position,
 * team, gp, pts, logo) are required and throw IllegalStateException when their id is missing. The
 * other five (w, l, gf, ga, pim) are stored as findById returns them, possibly null, and bindView
 * checks w for null to decide whether to fill those extra columns. reset nulls all ten fields.
 */
package ru.mirerix.khl.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class StandingsListFragment$ViewHolder$$ViewInjector {
  /**
   * The required lookups come first, so a missing required id throws before any optional field is
   * assigned.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.StandingsListFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.position);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558547' for field 'position' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.position = (TextView) view;
    view = finder.findById(source, R.id.team);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558525' for field 'team' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.team = (TextView) view;
    view = finder.findById(source, R.id.gp);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558684' for field 'gp' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gp = (TextView) view;
    view = finder.findById(source, R.id.pts);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558624' for field 'pts' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pts = (TextView) view;
    view = finder.findById(source, R.id.logo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558524' for field 'logo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.logo = (ImageView) view;
    // The optional lookups have no null check; a row layout without these ids leaves the fields
    // null instead of failing.
    view = finder.findById(source, R.id.w);
    target.w = (TextView) view;
    view = finder.findById(source, R.id.l);
    target.l = (TextView) view;
    view = finder.findById(source, R.id.gf);
    target.gf = (TextView) view;
    view = finder.findById(source, R.id.ga);
    target.ga = (TextView) view;
    view = finder.findById(source, R.id.pim);
    target.pim = (TextView) view;
  }

  /**
   * Only clears the holder's references; the row views themselves are unaffected.
   */
  public static void reset(ru.mirerix.khl.fragments.StandingsListFragment.ViewHolder target) {
    target.position = null;
    target.team = null;
    target.gp = null;
    target.pts = null;
    target.logo = null;
    target.w = null;
    target.l = null;
    target.gf = null;
    target.ga = null;
    target.pim = null;
  }
}
