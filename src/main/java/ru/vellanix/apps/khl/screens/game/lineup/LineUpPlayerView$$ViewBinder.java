/*
 * Copies the image view and the number label from the inflated layout of a LineUpPlayerView into
 * the target's fields and clears both on unbind. Each lookup is required, so a layout without
 * either id fails during binding.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class LineUpPlayerView$$ViewBinder<T extends LineUpPlayerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.number_text, "field 'mNumberTextView'");
    target.mNumberTextView = finder.castView(view, R.id.number_text, "field 'mNumberTextView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mNumberTextView = null;
  }
}
