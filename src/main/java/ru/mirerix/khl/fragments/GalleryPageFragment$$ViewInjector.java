/*
 * Assigns the page fragment's image view from its layout and throws IllegalStateException if it is
 * missing. reset clears the field so the fragment drops the view.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class GalleryPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, GalleryPageFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131558592);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558592' for field 'mImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mImage = (android.widget.ImageView) view;
  }

  public static void reset(GalleryPageFragment target) {
    target.mImage = null;
  }
}
