/*
 * Fills VideoItemHolder's photo, text and divider fields from a row view, and clears them in
 * unbind, which may run only once.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class VideoItemHolder_ViewBinding implements Unbinder {
  private VideoItemHolder target;

  public VideoItemHolder_ViewBinding(VideoItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or, for the typed calls, has the wrong class.
    target.mPhoto = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", SimpleDraweeView.class);
    target.mText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    // findRequiredView returns a plain View, so the divider's class is not checked.
    target.mDivider = butterknife.internal.Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    VideoItemHolder target = this.target;
    // After a first unbind target is null, so repeating the call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoto = null;
    target.mText = null;
    target.mDivider = null;
  }
}
