/*
 * Connects a PhotoHolder to its row view by looking up the photo view by id and storing it in the
 * holder's field; unbind clears that field.
 */
package ru.vellanix.apps.khl.screens.feed.photogallery;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class PhotoHolder$$ViewBinder<T extends ru.vellanix.apps.khl.screens.feed.photogallery.PhotoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhoto'");
    // castView turns the looked-up view into the field's SimpleDraweeView type.
    target.mPhoto = finder.castView(view, R.id.photo, "field 'mPhoto'");
  }

  @Override
  public void unbind(T target) {
    target.mPhoto = null;
  }
}
