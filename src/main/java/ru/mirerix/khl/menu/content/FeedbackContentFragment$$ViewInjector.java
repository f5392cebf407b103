/*
 * Binds the two EditText fields of FeedbackContentFragment from a view hierarchy and clears them
 * again. inject looks each view up by its numeric id through the Finder, throws
 * IllegalStateException when one is missing, and casts it into the target field. reset nulls both
 * fields so the fragment stops holding the views.
 */
package ru.mirerix.khl.menu.content;

import android.view.View;

import butterknife.ButterKnife;

public class FeedbackContentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.menu.content.FeedbackContentFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131558560);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558560' for field 'mEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmail = (android.widget.EditText) view;
    view = finder.findById(source, 2131558561);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558561' for field 'mMsg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMsg = (android.widget.EditText) view;
  }

  public static void reset(ru.mirerix.khl.menu.content.FeedbackContentFragment target) {
    target.mEmail = null;
    target.mMsg = null;
  }
}
