/*
 * Fills the four view fields of a PhotoGallery with views found by id in the root view, and clears
 * them again on unbind.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class PhotoGallery_ViewBinding implements Unbinder {
  private PhotoGallery target;

  public PhotoGallery_ViewBinding(PhotoGallery target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout must hold all four views.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.gallery_content_view, "field 'mContentView'", RecyclerView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
  }

  @Override
  public void unbind() {
    PhotoGallery target = this.target;
    // target is nulled on the first unbind, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDate = null;
    target.mContentView = null;
    target.mToolbarLayout = null;
  }
}
