/*
 * Binds the four button containers of GameInfoBtnsFragment's layout to its fields and sends each
 * click to the matching fragment method. inject finds each view by numeric id from the source,
 * throws IllegalStateException naming the field and method when the view is absent, and otherwise
 * casts it to ViewGroup, stores it and attaches a listener. reset nulls the four fields.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class GameInfoBtnsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GameInfoBtnsFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131558594);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558594' for field 'mActionsBtn' and method 'actions' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActionsBtn = (android.view.ViewGroup) view;
    // Each listener calls the fragment method, which forwards the click to the parent's
    // InteractionListener only when one is set.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.actions();
      }
    });
    // Lookups run in the fixed order actions, lineups, info, highlights; a missing view stops
    // binding and leaves the earlier fields set.
    view = finder.findById(source, 2131558601);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558601' for field 'mLineupsBtn' and method 'lineups' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLineupsBtn = (android.view.ViewGroup) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.lineups();
      }
    });
    view = finder.findById(source, 2131558604);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558604' for field 'mInfoBtn' and method 'info' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mInfoBtn = (android.view.ViewGroup) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.info();
      }
    });
    view = finder.findById(source, 2131558597);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558597' for field 'mHighlightsBtn' and method 'highlights' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHighlightsBtn = (android.view.ViewGroup) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.highlights();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  public static void reset(ru.mirerix.khl.fragments.GameInfoBtnsFragment target) {
    target.mActionsBtn = null;
    target.mLineupsBtn = null;
    target.mInfoBtn = null;
    target.mHighlightsBtn = null;
  }
}
