/*
 * Assigns a VideoViewHolder's image and title fields from its row view and nulls them in unbind.
 * ButterKnife.bind in the holder finds this class by its name.
 */
package ru.vellanix.apps.khl.screens.video.collectionlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

/**
 * Generated class from Butter Knife. Do not modify.
 */
@SuppressWarnings("unchecked") public final class VideoViewHolder_ViewBinding implements Unbinder {
  private VideoViewHolder target;

  public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
    this.target = target;

    // Fails with a message naming the field if the id is missing or has the wrong view type.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoViewHolder target = this.target;
    // unbind is one-shot; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
  }
}
