/*
 * Binds the two child views of a VideosAdapter.ViewHolder by id: inject looks each one up through
 * the ButterKnife finder and casts it to its field's type. reset nulls both fields so the holder
 * stops referencing the views.
 */
package ru.mirerix.khl.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class VideosAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.adapters.VideosAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.description);
    // Both views are required: a layout lacking one fails here with IllegalStateException instead
    // of a later NullPointerException in bindView.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558586' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (TextView) view;
    view = finder.findById(source, R.id.thumbnail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558678' for field 'thumbnail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.thumbnail = (ImageView) view;
  }

  public static void reset(ru.mirerix.khl.adapters.VideosAdapter.ViewHolder target) {
    target.description = null;
    target.thumbnail = null;
  }
}
