/*
 * Finds the required R.id.text view in the item layout and assigns it to the holder's mText, and
 * unbind clears that reference again.
 */
package ru.vellanix.apps.khl.screens.player.localization.TrackChooser;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class TrackChooserItemHolder$$ViewBinder<T extends TrackChooserItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The message names the field, so a layout without R.id.text fails with a readable error.
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
  }

  @Override
  public void unbind(T target) {
    target.mText = null;
  }
}
