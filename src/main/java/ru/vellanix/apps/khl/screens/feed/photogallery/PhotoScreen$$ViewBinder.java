/*
 * Connects a PhotoScreen activity to its layout by storing the pager and toolbar views, found by
 * id, in the activity's fields. unbind sets both back to null.
 */
package ru.vellanix.apps.khl.screens.feed.photogallery;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.Toolbar;

public class PhotoScreen$$ViewBinder<T extends ru.vellanix.apps.khl.screens.feed.photogallery.PhotoScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pager and toolbar must both exist in the layout the activity sets before binding.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mToolbar = null;
  }
}
