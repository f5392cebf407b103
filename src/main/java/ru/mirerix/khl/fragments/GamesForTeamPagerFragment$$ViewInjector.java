/*
 * Copies the pager fragment's four views (the ViewPager, its page indicator, the header and the
 * empty-state text) into its fields, and nulls them on reset. onCreateView calls
 * ButterKnife.inject on the inflated pager_games layout, which reaches this class by its name.
 */
package ru.mirerix.khl.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;
import ru.mirerix.khl.widget.CirclePageIndicator;

public class GamesForTeamPagerFragment$$ViewInjector {
  /**
   * A missing id throws IllegalStateException at the first lookup that fails, so pager_games must
   * hold all four ids.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GamesForTeamPagerFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pager + "' for field 'mPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPager = (ViewPager) view;
    view = finder.findById(source, R.id.indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.indicator + "' for field 'mIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mIndicator = (CirclePageIndicator) view;
    view = finder.findById(source, R.id.header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.header + "' for field 'mHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mHeader is kept as a plain View, so no cast is needed; its title child is looked up by id
    // later, in onActivityCreated.
    target.mHeader = view;
    view = finder.findById(source, R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.empty + "' for field 'mEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmpty = (TextView) view;
  }

  public static void reset(ru.mirerix.khl.fragments.GamesForTeamPagerFragment target) {
    target.mPager = null;
    target.mIndicator = null;
    target.mHeader = null;
    target.mEmpty = null;
  }
}
