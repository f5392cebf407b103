/*
 * Assigns the pager view from the fragment's layout to mPager with no null check, because the
 * field is optional. A layout without a pager leaves mPager null, and reset clears the field.
 */
package ru.mirerix.khl.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class GameDetailFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GameDetailFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    target.mPager = (ViewPager) view;
  }

  public static void reset(ru.mirerix.khl.fragments.GameDetailFragment target) {
    target.mPager = null;
  }
}
