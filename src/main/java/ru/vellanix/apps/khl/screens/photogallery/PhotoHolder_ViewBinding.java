/*
 * Finds the photo view by id for a PhotoHolder and clears it on unbind. The lookup fails if the
 * view is missing or is not a SimpleDraweeView, and a second unbind throws because target is
 * already null.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public class PhotoHolder_ViewBinding implements Unbinder {
  private PhotoHolder target;

  public PhotoHolder_ViewBinding(PhotoHolder target, View source) {
    this.target = target;

    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    PhotoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoto = null;
  }
}
