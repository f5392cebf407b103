/*
 * Connects a FooterViewHolder to its layout by finding the required full-rating button and routing
 * its debounced clicks to onFullRatingClick; the holder binds no fields, so unbind has nothing to
 * clear.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class FooterViewHolder$$ViewBinder<T extends FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no full_rating_btn.
    view = finder.findRequiredView(source, R.id.full_rating_btn, "method 'onFullRatingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFullRatingClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
