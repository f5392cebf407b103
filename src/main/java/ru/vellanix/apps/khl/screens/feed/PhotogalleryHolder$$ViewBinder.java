/*
 * Attaches the image, title and time views of a gallery row to a PhotogalleryHolder and detaches
 * them again. bind resolves each id as a required view and casts it to the matching field type,
 * and unbind sets those fields to null.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class PhotogalleryHolder$$ViewBinder<T extends PhotogalleryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id throws here, and the error names mImage, so the holder is never left half
    // bound.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
  }

  /**
   * Undoes bind field by field, so no reference to the old layout remains.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mTitle = null;
    target.mTime = null;
  }
}
