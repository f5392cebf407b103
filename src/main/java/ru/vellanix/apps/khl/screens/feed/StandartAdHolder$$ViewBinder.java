/*
 * Binds a StandartAdHolder's ad view and its container from the source view, and clears them on
 * unbind. Both lookups require the id to exist and cast to an explicitly named type.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.AdView;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

public class StandartAdHolder$$ViewBinder<T extends StandartAdHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adware, "field 'mAd'");
    // The cast targets the app's own AdView widget, not the ad library's AdView class.
    target.mAd = finder.<AdView>castView(view, R.id.adware, "field 'mAd'");
    view = finder.findRequiredView(source, R.id.ad_container, "field 'mContainer'");
    target.mContainer = finder.<AspectRatioFrameLayout>castView(view, R.id.ad_container, "field 'mContainer'");
  }

  /**
   * Clears both fields so the holder no longer holds the ad view or its container.
   */
  @Override public void unbind(T target) {
    target.mAd = null;
    target.mContainer = null;
  }
}
