/*
 * Binds eight views of a GameInfoFragment to its fields by resource id and clears them again.
 * inject looks up each id through the ButterKnife Finder, checks the result, casts it and stores
 * it in the matching field. reset sets every one of those fields back to null. GameInfoFragment
 * reaches inject through ButterKnife.inject in onCreateView, so the fields can be used only after
 * that call.
 */
package ru.mirerix.khl.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class GameInfoFragment$$ViewInjector {
  /**
   * Lookups run one at a time in field order. If an id is missing, the fields assigned before it
   * stay set, the rest keep their old values, and the exception message names the missing field. A
   * view of the wrong widget type fails at the cast with ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GameInfoFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.logo_left);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558508' for field 'mLeftImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLeftImage = (ImageView) view;
    view = finder.findById(source, R.id.logo_right);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558514' for field 'mRightImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRightImage = (ImageView) view;
    view = finder.findById(source, R.id.team_left);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558509' for field 'mLeftName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLeftName = (TextView) view;
    view = finder.findById(source, R.id.team_right);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558515' for field 'mRightName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRightName = (TextView) view;
    view = finder.findById(source, R.id.partial);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558568' for field 'mPartialScore' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPartialScore = (TextView) view;
    view = finder.findById(source, R.id.score_left);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558510' for field 'mScoreLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mScoreLeft = (TextView) view;
    view = finder.findById(source, R.id.score_right);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558516' for field 'mScoreRight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mScoreRight = (TextView) view;
    view = finder.findById(source, R.id.period);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558567' for field 'mPeriod' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPeriod = (TextView) view;
  }

  /**
   * Drops all eight view references so the fragment holds none of the old hierarchy; any later use
   * of these fields throws NullPointerException until inject runs again.
   */
  public static void reset(ru.mirerix.khl.fragments.GameInfoFragment target) {
    target.mLeftImage = null;
    target.mRightImage = null;
    target.mLeftName = null;
    target.mRightName = null;
    target.mPartialScore = null;
    target.mScoreLeft = null;
    target.mScoreRight = null;
    target.mPeriod = null;
  }
}
