/*
 * Links the player view's image and number fields to their child views by id and expected type,
 * and clears both fields on unbind.
 */
package ru.vellanix.apps.khl.screens.game.lineup.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class LineUpPlayerView_ViewBinding implements Unbinder {
  private LineUpPlayerView target;

  public LineUpPlayerView_ViewBinding(LineUpPlayerView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", SimpleDraweeView.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'mNumberTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LineUpPlayerView target = this.target;
    // Unbinding twice throws, because the target reference is dropped on the first call and later
    // calls have nothing left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mNumberTextView = null;
  }
}
