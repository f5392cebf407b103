/*
 * Binds ten views of a GameInfoStatsFragment by id through a ButterKnife finder, and clears those
 * fields again. inject looks up each id in turn. It stops with an IllegalStateException naming the
 * field as soon as a lookup returns null; otherwise it stores the view in the target field. reset
 * sets the same ten fields back to null, so the fragment holds no views until inject runs again.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class GameInfoStatsFragment$$ViewInjector {
  /**
   * The single `view` local is reused for every lookup. If a lookup fails partway, fields assigned
   * before it stay set and later fields keep their old values, because nothing rolls back.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GameInfoStatsFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131558570);
    // Every view here is required, so a missing id fails at bind time rather than later as a
    // NullPointerException in fillItem or fillProgress.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558570' for field 'mHeaderTeams' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The fields are assigned as plain View, with no cast. The fragment reads child widgets
    // through ButterKnife.findById instead.
    target.mHeaderTeams = view;
    view = finder.findById(source, 2131558571);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558571' for field 'mOffense' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOffense = view;
    view = finder.findById(source, 2131558572);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558572' for field 'mDefense' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDefense = view;
    view = finder.findById(source, 2131558573);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558573' for field 'mGoalkeeping' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGoalkeeping = view;
    view = finder.findById(source, 2131558574);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558574' for field 'mHeaderGames' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHeaderGames = view;
    view = finder.findById(source, 2131558575);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558575' for field 'mSog' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSog = view;
    view = finder.findById(source, 2131558576);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558576' for field 'mSaves' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSaves = view;
    view = finder.findById(source, 2131558577);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558577' for field 'mFaceoffs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFaceoffs = view;
    view = finder.findById(source, 2131558578);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558578' for field 'mPpg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPpg = view;
    view = finder.findById(source, 2131558579);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558579' for field 'mPenalties' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPenalties = view;
  }

  /**
   * After this call, any use of the fields before the next inject sees null.
   */
  public static void reset(ru.mirerix.khl.fragments.GameInfoStatsFragment target) {
    target.mHeaderTeams = null;
    target.mOffense = null;
    target.mDefense = null;
    target.mGoalkeeping = null;
    target.mHeaderGames = null;
    target.mSog = null;
    target.mSaves = null;
    target.mFaceoffs = null;
    target.mPpg = null;
    target.mPenalties = null;
  }
}
