/*
 * Binds the player dialog's annotated view fields by looking up each id through the given finder
 * in a source object and casting the result to the field's widget type. It also attaches click
 * listeners that forward frame clicks to onFrame and content clicks to consume. inject has to run
 * once the layout exists; the fragment calls it from onCreateView. Every lookup here is required,
 * so a layout without one of these ids fails right away with an IllegalStateException rather than
 * later with a NullPointerException. reset nulls the same twelve fields.
 */
package ru.mirerix.khl.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class PlayerDetailDialogFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order and throw as soon as one is missing, so after a failure the
   * fields bound earlier stay set and the later ones keep their old values. The single local view
   * is reused for each lookup.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.PlayerDetailDialogFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.foto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558545' for field 'mFoto' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is checked only at run time, so a layout that declares another widget class under
    // this id raises ClassCastException here.
    target.mFoto = (ImageView) view;
    view = finder.findById(source, R.id.jersey);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558546' for field 'mJersey' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mJersey = (TextView) view;
    view = finder.findById(source, R.id.position);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558547' for field 'mPosition' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPosition = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558549' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mName = (TextView) view;
    view = finder.findById(source, R.id.surname);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558548' for field 'mSurname' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSurname = (TextView) view;
    view = finder.findById(source, R.id.height);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558550' for field 'mHeight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHeight = (TextView) view;
    view = finder.findById(source, R.id.weight);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558551' for field 'mWeight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWeight = (TextView) view;
    view = finder.findById(source, R.id.born);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558552' for field 'mBorn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBorn = (TextView) view;
    view = finder.findById(source, R.id.statistic_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558553' for field 'mStat' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStat = (TextView) view;
    view = finder.findById(source, R.id.frame);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558507' for field 'mFrame' and method 'onFrame' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFrame = (FrameLayout) view;
    // The anonymous listener captures the final target, so a tap on the frame calls onFrame on the
    // fragment instance passed in, and the view keeps a reference to that fragment for as long as
    // the listener is set.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFrame();
        }
      });
    view = finder.findById(source, R.id.header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558544' for field 'mHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHeader = (LinearLayout) view;
    view = finder.findById(source, R.id.content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558504' for field 'mContent' and method 'consume' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContent = (LinearLayout) view;
    // Giving the content its own listener makes it clickable, so taps inside it are handled here
    // and do not reach the frame's listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.consume();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set in inject stay on the views and still
   * reference the target.
   */
  public static void reset(ru.mirerix.khl.fragments.PlayerDetailDialogFragment target) {
    target.mFoto = null;
    target.mJersey = null;
    target.mPosition = null;
    target.mName = null;
    target.mSurname = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mBorn = null;
    target.mStat = null;
    target.mFrame = null;
    target.mHeader = null;
    target.mContent = null;
  }
}
