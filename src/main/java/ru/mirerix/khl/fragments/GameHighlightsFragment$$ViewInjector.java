/*
 * Binds the views of GameHighlightsFragment's layout to its fields and wires two click handlers
 * through ButterKnife's Finder. inject looks up each view by numeric id in the source, throws
 * IllegalStateException naming the field when the view is absent, then casts the view to the
 * field's type and stores it. reset nulls the same seven fields that inject assigns.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class GameHighlightsFragment$$ViewInjector {
  /**
   * Lookups run one after another, so the first missing view stops binding: fields bound before it
   * stay set, and later ones stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GameHighlightsFragment target, Object source) {
    View view;
    // One local view is reused for every lookup, so each null check has to follow its own findById
    // before the cast and store.
    view = finder.findById(source, 16908298);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (android.widget.ListView) view;
    view = finder.findById(source, 2131558581);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558581' for field 'mWatchLiveView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWatchLiveView = (android.widget.RelativeLayout) view;
    view = finder.findById(source, 2131558582);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558582' for field 'mLiveThumbView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLiveThumbView = (android.widget.ImageView) view;
    view = finder.findById(source, 2131558585);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558585' for field 'mLiveQualityView' and method 'onQualitySwitchClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLiveQualityView = (android.widget.ImageView) view;
    // The listener captures target, which is why the parameter is final; any click on the quality
    // view calls onQualitySwitchClick, which ignores it while a live stream request is pending.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onQualitySwitchClick();
      }
    });
    view = finder.findById(source, 2131558584);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558584' for field 'mProgressBarView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressBarView = (android.widget.ProgressBar) view;
    view = finder.findById(source, 2131558583);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558583' for field 'mHighlightsPlayView' and method 'onPlayLiveClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHighlightsPlayView = (android.widget.ImageView) view;
    // A click on the play view calls onPlayLiveClick; the listener is attached only after the null
    // check has passed.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onPlayLiveClick();
      }
    });
    view = finder.findById(source, 2131558587);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558587' for field 'mAdView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast to the ad library's AdView throws ClassCastException if the layout places another
    // view type at this id.
    target.mAdView = (com.ivengo.ads.AdView) view;
  }

  /**
   * Only clears the field references; the click listeners that inject set on the views are not
   * removed here.
   */
  public static void reset(ru.mirerix.khl.fragments.GameHighlightsFragment target) {
    target.mListView = null;
    target.mWatchLiveView = null;
    target.mLiveThumbView = null;
    target.mLiveQualityView = null;
    target.mProgressBarView = null;
    target.mHighlightsPlayView = null;
    target.mAdView = null;
  }
}
