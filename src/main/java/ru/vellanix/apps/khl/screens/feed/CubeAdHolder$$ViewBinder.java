/*
 * Copies the ad widget and its aspect-ratio container out of an inflated cube-ad row into a
 * CubeAdHolder's fields, and clears both fields on unbind. Butter Knife's required lookup fails
 * when either id is missing from the layout. CubeAdHolder's constructor calls ButterKnife.bind, so
 * both fields are set before it configures them.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.AdView;
import ru.vellanix.apps.khl.widgets.AspectRatioFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class CubeAdHolder$$ViewBinder<T extends CubeAdHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adware, "field 'mAd'");
    target.mAd = finder.<AdView>castView(view, R.id.adware, "field 'mAd'");
    view = finder.findRequiredView(source, R.id.ad_container, "field 'mContainer'");
    target.mContainer = finder.<AspectRatioFrameLayout>castView(view, R.id.ad_container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mAd = null;
    target.mContainer = null;
  }
}
