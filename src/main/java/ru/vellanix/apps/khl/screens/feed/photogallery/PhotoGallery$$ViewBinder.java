/*
 * Connects a PhotoGallery fragment to its inflated layout: bind looks up the title, date and grid
 * views by id, casts them into the fragment's fields and wires the home view to onHomeBtnClick.
 * unbind clears those fields again.
 */
package ru.vellanix.apps.khl.screens.feed.photogallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;

public class PhotoGallery$$ViewBinder<T extends ru.vellanix.apps.khl.screens.feed.photogallery.PhotoGallery> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error message when the view is
    // absent.
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.gallery_content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.gallery_content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.home, "method 'onHomeBtnClick'");
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mDate = null;
    target.mContentView = null;
  }
}
