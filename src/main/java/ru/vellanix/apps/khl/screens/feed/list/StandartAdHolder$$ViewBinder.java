/*
 * Assigns the holder's ad view and its container from the inflated layout, failing if either id is
 * absent, and sets both fields back to null on unbind.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class StandartAdHolder$$ViewBinder<T extends StandartAdHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adware, "field 'mAd'");
    target.mAd = finder.castView(view, R.id.adware, "field 'mAd'");
    view = finder.findRequiredView(source, R.id.ad_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.ad_container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mAd = null;
    target.mContainer = null;
  }
}
